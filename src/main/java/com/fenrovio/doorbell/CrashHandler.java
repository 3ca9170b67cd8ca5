/*
 * Catches exceptions that no thread handles. It records the app version and the fields of Build,
 * then writes them with the stack trace to crash.log under the cache path joined with
 * DoorBellConfig.logCacheDir. It then logs out of the P2P session on a new thread and restarts at
 * the splash screen before ending the process. init must run first: it stores the Context every
 * later step uses and installs the handler for the whole process. collectDeviceInfo fills the
 * shared infos map before saveCrashInfoToFile reads it.
 */
package com.fenrovio.doorbell;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.fenrovio.doorbell.p2p.P2PSession;
import com.fenrovio.doorbell.sth.ActManager;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    String TAG = ">>>>CrashHandler";
    /**
     * Holds the handler that was installed before init. It is called only when handleException
     * returns false, which happens only for a null throwable.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;

    SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );

    /**
     * collectDeviceInfo fills this map and saveCrashInfoToFile reads it. HashMap order is
     * unspecified, so the key lines in crash.log follow no fixed order.
     */
    Map<String, String> infos = new HashMap<String, String>();

    /**
     * Installs this handler for every thread of the process; the one it replaces is kept for
     * the case handleException declines.
     */
    public void init( Context context ) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler( this );
    }

    private boolean handleException( Throwable ex ) {
        // Returning false for a null throwable lets uncaughtException hand it to the previous
        // handler.
        if (ex == null) {
            return false;
        }
        Log.d(TAG, "handleException : ", ex );

        collectDeviceInfo(context);

        // Looper.loop blocks, so this logout thread keeps running until the process exits in
        // uncaughtException. Meanwhile the crash file is written on the crashing thread.
        new Thread(){
            @Override
            public void run() {
                Looper.prepare();

                P2PSession.getInstance(context).logoutP2P();

                Looper.loop();
            }
        }.start();

        saveCrashInfoToFile( ex );
        return true;
    }

    private String saveCrashInfoToFile( Throwable ex ) {
        // The directory path is built by plain string joining. mkdir creates only the last level,
        // so the cache path itself must already exist.
        File logDir =new File( CommentUtils.getCachePath( context ) + DoorBellConfig.logCacheDir);
        if( !logDir.exists() ){
            logDir.mkdir();
        }
        // This appends crash.log straight onto the same string. It names the same file as new
        // File(logDir, "crash.log") only when logCacheDir ends with a separator. Deleting it first
        // means each crash replaces the previous log.
        File oldCrashLog = new File( CommentUtils.getCachePath( context ) + DoorBellConfig.logCacheDir + "crash.log" );
        if( oldCrashLog.exists() ){
            oldCrashLog.delete();
        }

        StringBuffer sb = new StringBuffer();
        for( Map.Entry<String,String> entry : infos.entrySet() ){
            sb.append( entry.getKey() +"=" + entry.getValue() + "\r\n" );
        }

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter( writer );
        ex.printStackTrace( printWriter );
        // After the top-level trace, each cause in the chain is printed in turn until getCause
        // returns null.
        Throwable cause = ex.getCause();
        while( cause != null ){
            cause.printStackTrace( printWriter );
            cause = cause.getCause();
        }
        printWriter.close();
        try {
            writer.close();
        } catch( IOException e ) {
            e.printStackTrace();
        }
        String result = writer.toString();
        sb.append( "异常信息：\n" ).append( result );

        // When external storage is not mounted nothing is written and null is returned, even
        // though the old log was already deleted above.
        if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ){
            try {
                Log.i("CrashHandler", logDir.toString());
                FileOutputStream fos = new FileOutputStream( new File(logDir, "crash.log") );
                fos.write( sb.toString().getBytes() );
                fos.close();
                // Only the bare file name is returned. A failed write falls through to the catches
                // and ends in null.
                return "crash.log";
            }catch( FileNotFoundException e ){
                e.printStackTrace();
            }catch( IOException e ) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void collectDeviceInfo( Context ctx ){
        infos.clear();
        try {
            PackageManager pm = ctx.getPackageManager();
            // A NameNotFoundException leaves both version keys out of infos. A null versionName is
            // stored as the text "null".
            PackageInfo pi = pm.getPackageInfo( ctx.getPackageName(), PackageManager.GET_ACTIVITIES );
            if( pi != null ){
                String vn = pi.versionName == null ? "null" : pi.versionName;
                String vc = "" + pi.versionCode;

                infos.put( "versionName", vn );
                infos.put( "versionCode", vc );
            }
        }catch( PackageManager.NameNotFoundException e ) {
            e.printStackTrace();
        }
        // Each declared field of Build is read by reflection and stored under its own name as
        // text. A failed read is logged and that field is skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for( Field field : fields ){
            try {
                field.setAccessible( true );
                infos.put( field.getName(), field.get( "" ).toString() );
                Log.d( TAG, field.getName()+":" + field.get("") );
            }catch( IllegalArgumentException e ) {
                e.printStackTrace();
            } catch( IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uncaughtException( Thread thread, Throwable ex ) {
        // handleException returns true for every non-null throwable, so the previous handler runs
        // only for null. Every other case takes the restart path below.
        if( !handleException( ex ) && defaultHandler != null ){
            defaultHandler.uncaughtException( thread, ex );
        }else {
            try {
                // The 500 ms pause gives the logout thread started in handleException time to run
                // before the restart and exit.
                Thread.sleep(500);
            }catch( InterruptedException e ) {
               Log.e(TAG, "error : ", e );
            }

            ActManager.getInstance().restartToSplash(context);

            System.exit(10);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
