/*
 * Starts the picker, camera and crop screens with startActivityForResult and puts the extras those
 * screens read into each intent. The chooser dialog sends its first item to album selection and
 * its second to the camera. Album and crop launches accept either an Activity or a support
 * Fragment, so the result returns to whichever one started it. Any other object leaves those
 * methods doing nothing.
 */
package com.common.lib.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.common.lib.gallery.selectpic.TSelectPicActivity;
import com.common.lib.gallery.takephoto.TCropActivity;
import com.common.lib.gallery.takephoto.TakePhotoActivity;

public class MediaFacadeImp implements MediaFacade {

    @Override
    public void showCameraOrAlbumSelectDialog(final Activity context, final int maxCount, final boolean shouldClipping) {
        // Order matters: the click handler maps index 0 to the album and every other index to the
        // camera.
        String[] items = new String[] { "相册", "相机" };

        final AlertDialog dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The count overload is used here, so shouldClipping is not put into the
                    // picker intent on this path.
                    selectPicFromAlbum(context, maxCount);
                }else{
                    takePhoto(context,shouldClipping);
                }
                // Runs after the next screen has been requested, so the dialog closes whichever
                // item was chosen.
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    @Override
    public void takePhoto(Activity activity,boolean shouldClipping) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        // The key is a string literal with no constant in MediaFacade, so the camera screen must
        // read exactly "shouldCatting".
        intent.putExtra("shouldCatting", shouldClipping);
        // The result arrives in this activity's onActivityResult under request code 200.
        activity.startActivityForResult(intent, REQUEST_TAKEPHOTO_CODE);

    }

    @Override
    public void selectPicFromAlbum(Object activity, int maxCount) {
        if (activity instanceof Activity) {
            Activity targetActivity = ((Activity) activity);
            Intent intent = new Intent(((Activity) activity), TSelectPicActivity.class);
            intent.putExtra(MAXCOUNT, maxCount);
            targetActivity.startActivityForResult(intent, REQUEST_SELECTPIC_CODE);
        } else if (activity instanceof Fragment) {
            Fragment targetFragment = ((Fragment) activity);
            Intent intent = new Intent(targetFragment.getActivity(), TSelectPicActivity.class);
            intent.putExtra(MAXCOUNT, maxCount);
            targetFragment.startActivityForResult(intent, REQUEST_SELECTPIC_CODE);
        }
    }

    @Override
    public void selectPicFromAlbum(Object activity, boolean shouldClipping) {
        if (activity instanceof Activity) {
            Activity targetActivity = ((Activity) activity);
            Intent intent = new Intent(((Activity) activity), TSelectPicActivity.class);
            // The count is fixed at 1 whatever the caller wants, so clipping always applies to one
            // picture.
            intent.putExtra(MAXCOUNT, 1);
            intent.putExtra("shouldCatting", shouldClipping);
            targetActivity.startActivityForResult(intent, REQUEST_SELECTPIC_CODE);
        } else if (activity instanceof Fragment) {
            Fragment targetFragment = ((Fragment) activity);
            Intent intent = new Intent(targetFragment.getActivity(), TSelectPicActivity.class);
            intent.putExtra(MAXCOUNT, 1);
            intent.putExtra("shouldCatting", shouldClipping);
            targetFragment.startActivityForResult(intent, REQUEST_SELECTPIC_CODE);
        }
    }

    /**
     * Both branches carry the source path and the size flag under the shared keys and use request
     * code 2313.
     */
    @Override
    public void startCropActivity(Object activity, String picOriginalPath,boolean isBig) {
        if (activity instanceof Activity) {
            Activity targetActivity = ((Activity) activity);
            Intent intent = new Intent(((Activity) activity), TCropActivity.class);
            intent.putExtra(SELECT_PIC_PATH, picOriginalPath);
            intent.putExtra(CROP_BIG, isBig);
            targetActivity.startActivityForResult(intent, REQUEST_CROP_CODE);
        } else if (activity instanceof Fragment) {
            Fragment targetFragment = ((Fragment) activity);
            Intent intent = new Intent(targetFragment.getActivity(), TCropActivity.class);
            intent.putExtra(SELECT_PIC_PATH, picOriginalPath);
            intent.putExtra(CROP_BIG, isBig);
            targetFragment.startActivityForResult(intent, REQUEST_CROP_CODE);
        }
    }

}
