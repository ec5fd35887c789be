/*
 * Static app helpers: the SDK level and fixed version values, manifest meta-data lookup, APK
 * install through a view intent after a shell chmod, looking up a process name by pid, and turning
 * a seconds timestamp into a relative day label. getTime formats the timestamp, cuts out the year,
 * month and day strings and passes them to getDate. getDate counts whole calendar days back from
 * today and picks the label. Meta-data lookup and install both take their Context from
 * ZApplication.getIns().
 */
package com.calrenor.palm.kitchen.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.calrenor.palm.kitchen.application.ZApplication;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ZAppUtil {
    /**
     * 返回当前手机的sdk 版本号
     * @return
     */
    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取版本号
     * @return
     */
    public static String getVersion() {
        return "5.3.3";
    }

    public static long getVersionCode() {
        return 533L;
    }

    public static String getApplicationMete(String key) {
        PackageManager packageManager = ZApplication.getIns().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(ZApplication.getIns().getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the key is absent. A NameNotFoundException
            // instead yields an empty string.
            Bundle metaData = applicationInfo.metaData;
            return metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void installApk(File file){
        Intent intent = new Intent();
        // The chmod runs synchronously first, making the file readable by the installer before the
        // intent is sent. The permission string ends with a space so the absolute path can be
        // appended.
        chmod("chmod 644 ",file);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        ZApplication.getIns().startActivity(intent);
    }

    public static void chmod(String permission,File path)
    {
        try
        {
            if(null != path){
                String command = permission + path.getAbsolutePath();
                Runtime runtime = Runtime.getRuntime();
                Process process = runtime.exec(command);
                // Closes the process's stdin, waits for it to exit, then closes its output streams
                // without reading them. An interrupt restores the thread's interrupted flag
                // instead of swallowing it.
                process.getOutputStream().close();
                process.waitFor();
                process.getInputStream().close();
                process.getErrorStream().close();
            }
        }catch(IOException e){
            e.printStackTrace();
        }catch(InterruptedException e){
            Thread.currentThread().interrupt();
        }
    }

    public static void unInstallApk(){

    }

    /**
     * 获取进程名称
     * @param context
     * @param pid   进程id
     * @return
     */

    public static String getAppProcessName(Context context, int pid) {
        if(context==null){
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Returns the name of the first running process whose pid matches, or null if none matches
        // or the context is null.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            try {
                if (process.pid == pid) {
                    return process.processName;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 通过时间秒毫秒数判断两个时间的间隔
     * @param seconds
     * @return
     */
    public static String getTime(long seconds){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String result=null;
        try {
            Date date = new Date();
            // diff and minutes are only printed. The returned label comes from formatting the
            // timestamp below.
            long diff = date.getTime() / 1000 - seconds;//这样得到的差值是秒级别
            long minutes = diff / (60);
            System.out.println(date.getTime());
            System.out.println(minutes);
            Timestamp current = new Timestamp(System.currentTimeMillis()); //获取的时间
            System.out.println("now-->" + current);


            // The seconds are multiplied by 1000 to get milliseconds before formatting.
            Timestamp time = new Timestamp(IntToLong(seconds));
            String currents=sdf.format(time);

            // The offsets follow the "yyyy-MM-dd HH:mm:ss" pattern: 0–4 is the year, 5–7 the
            // month, 8–10 the day. result briefly holds HH:mm before getDate's label replaces it.
            // Any exception leaves null.
            result=currents.substring(11, 16);

            String year= currents.substring(0,4);
            String month= currents.substring(5,7);
            String day= currents.substring(8,10);
            System.out.println(currents);
            System.out.println(result);
            System.out.println(getDate(year,month,day));
            result=getDate(year,month,day);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断是今天、昨天、前天、N天前
     * @param year
     * @param month
     * @param day
     * @return
     */
    public static String getDate(String year, String month, String day) {

        String result=null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        String time=  sdf.format(date);
        String nowmonth=time.substring(5,7);
        String nowDayOfMonth=time.substring(8,10);
        Calendar nowDay = Calendar.getInstance();
        // Calling clear() and then setting year, month (zero-based, hence -1) and day gives local
        // midnight for both days. Rounding the millisecond difference absorbs a daylight-saving
        // hour.
        nowDay.clear();
        nowDay.set(Integer.parseInt(time.substring(0,4)), Integer.parseInt(nowmonth)-1, Integer.parseInt(nowDayOfMonth));
        Calendar thenDay = Calendar.getInstance();
        thenDay.clear();
        thenDay.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day));
        int daysAgo=(int) Math.round((nowDay.getTimeInMillis()-thenDay.getTimeInMillis())/86400000.0);
        Calendar cal = Calendar.getInstance();
        ZLogUtil.d("zgx", "temp=============" + daysAgo);
        // A gap of 0, 1 or 2 days gives "今天", "昨天" or "前天", and 3 to 7 days gives for example
        // "3天前". Older dates in the current year give month/day without leading zeros, so
        // "03","07" becomes "3/7". Any other case, including future dates with a negative count,
        // falls through to the year check.
        if(daysAgo==0){
            String toDays ="今天";
            result=toDays;
        }else if(daysAgo==1){
            String toDays="昨天";
            result=toDays;
        }else if(daysAgo==2){
            String toDays="前天";
            result=toDays;
        }else if(daysAgo>2 && daysAgo<8){
            String toDays=daysAgo+"天前";
            result=toDays;
        }else if(year.equals(cal.get(Calendar.YEAR)+"")){

            String toDays=Integer.parseInt(month)+"/";
            String toDay=Integer.parseInt(day)+"";
            result=toDays+toDay;

        }else{

            String toDays=Integer.parseInt(year)+"/";
            String monthText=Integer.parseInt(month)+"/";
            String today=Integer.parseInt(day)+"";
            result=toDays+monthText+today;
        }
        return result;
    }

    //秒转换为毫秒
    public static long IntToLong(long i){
        i =i*1000;
        return i ;
    }
    


}
