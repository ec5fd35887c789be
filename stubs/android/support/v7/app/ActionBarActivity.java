// Working replacement of ActionBarActivity, which appcompat 28 no longer has: an AppCompatActivity.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
