/*
 * Downloads text or files over HTTP by two routes: HttpURLConnection helpers that add the current
 * time as a query so each URL differs, and OkHttp helpers that share one static client. Both file
 * routes pass the body stream to SaveInputStream, which creates the directory and file, writes the
 * bytes and reports success, turned into LSHttpSuccess or LSHttpError. Failures are logged and
 * become an empty string or the error code instead of being thrown; only execute passes
 * IOException on. The dialog helpers show an alert with an OK button, and the update dialog keeps
 * its listener in a static field until that button is pressed.
 */
package com.lj.dssnz.iqiyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LSHttpHelper {
    /**
     * Status codes returned by HttpGetFile and OkHttpGetFile.
     */
    public static int LSHttpSuccess=1;
    public static int LSHttpError=0;

    private static final String TAG="leji";

    /**
     * One shared client, so every OkHttp request reuses its connection pool.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    private static ILSUpdateApkListener updateApkListener;

    public static String HttpGetString(String path)
    {
        StringBuffer result=new StringBuffer();
        HttpURLConnection connection = null;
        BufferedReader buffer = null;

        try {

            // A path ending in v.txt gets "?" plus the current milliseconds, giving a different
            // URL on each call.
            URL url = new URL(path+"?"+System.currentTimeMillis());
            connection = (HttpURLConnection) url.openConnection();
            // Three-second connect and read limits; a slow server raises SocketTimeoutException,
            // caught below, so the result stays empty.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream istr = connection.getInputStream();
                buffer = new BufferedReader(new InputStreamReader(istr));

                String line = "";
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                while ((line = buffer.readLine()) != null) {
                    result.append(line);
                }
            }
            else
            {
                LSLog.e(TAG,"load:"+path+"fail!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            LSLog.e(TAG,e.getMessage());
        }
        finally
        {
            if(connection!=null)
                connection.disconnect();
            if(buffer!=null)
            {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Empty both on a non-200 status or IOException and for an empty body.
        return result.toString();
    }

    public static int HttpGetFile(String path,String dirPath,String fileName)
    {
        HttpURLConnection connection = null;

        try {

            URL url = new URL(path+"?"+System.currentTimeMillis());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            boolean ok = false;
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // ok stays false on a non-200 status, so a bad status and a failed write both end
                // in LSHttpError.
                ok = SaveInputStream(new BufferedInputStream(connection.getInputStream()),dirPath,fileName);
            }
            else
            {
                LSLog.e(TAG,"load:"+path+"fail!");
            }
            if (!ok) {
                LSLog.e(TAG,"file:"+fileName+"write fail!");
                return LSHttpError;
            }
            LSLog.i(TAG,"load"+fileName+"success!");
            return LSHttpSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            LSLog.e(TAG,e.getMessage());
            LSLog.e(TAG,"file:"+fileName+"write fail!");
            return LSHttpError;
        }
        finally
        {
            if(connection!=null)
                connection.disconnect();
        }
    }

    /**
     * Runs the call synchronously on the calling thread; on Android's main thread the network
     * access throws NetworkOnMainThreadException.
     */
    public static Response execute(Request request) throws IOException {
        return mOkHttpClient.newCall(request).execute();
    }

    public static String OkHttpGetString(String url)
    {
        // No timestamp is added here, unlike HttpGetString.
        String result="";
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = execute(request);
            if(!response.isSuccessful())
            {
                LSLog.e(TAG,"load:"+url+"fail!");
                response.close();
            }
            else {
               // string() reads the whole body and closes the response; the failure branch closes
               // it itself.
               result= response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LSLog.e(TAG,e.getMessage());
        }
        return result;
    }

    public static int OkHttpGetFile(String url,String dirPath,String fileName)
    {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = execute(request);
            boolean ok = false;
            if (!response.isSuccessful()) {
                LSLog.e(TAG, "load:" + url + "fail!");
                response.close();
            } else {
                // SaveInputStream reads this stream to the end and closes it.
                InputStream istream = response.body().byteStream();
                LSLog.i(TAG, "load" + fileName + "success!");
                ok = SaveInputStream(istream,dirPath,fileName);
            }

            if (!ok) {
                LSLog.e(TAG,"file:"+fileName+"write fail!");
                return LSHttpError;
            }
            LSLog.i(TAG,"file:"+fileName+"write success!");
            return LSHttpSuccess;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            LSLog.e(TAG,e.getMessage());
            return LSHttpError;
        }
    }

    /**
     * Buffers the whole stream in memory before writing, so the full download is held at once.
     * Returns false on any exception, after closing both streams.
     */
    public static boolean SaveInputStream(InputStream in,String dirPath,String fileName)
    {
        OutputStream output = null;
        try {
            // mkdir makes only the last level, so the parent of dirPath must already exist;
            // otherwise FileOutputStream throws and false is returned.
            CreateDir(dirPath);
            File file = CreateFile(dirPath + "/" + fileName);
            output = new FileOutputStream(file);

            // Reads up to 10240 bytes per pass into memory; the file gets the bytes only after the
            // stream ends.
            byte[] buffer = new byte[10240];

            int count = 0;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while ((count = in.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, count);
            }
            byteArrayOutputStream.close();

            byte swapArray[] = byteArrayOutputStream.toByteArray();
            output.write(swapArray);
            if (output != null)
                output.close();
            if (in != null)
                in.close();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A close error here is dropped, so false is still returned.
            try {
                if (output != null)
                    output.close();
                if (in != null)
                    in.close();
            } catch (IOException ignored) {
            }
            return false;
        }

    }

    /**
     * Pressing OK finishes the activity passed in.
     */
    public static void ShowAlertDialog(final Activity context,String message)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.finish();
            }
        });
        builder.setMessage(message);
        builder.show();
    }

    public static void ShowReplaceApkDialog(Activity activity,String message,ILSUpdateApkListener listener)
    {
        // Kept in the static field, so the OK button of any open update dialog calls the listener
        // from the latest call.
        updateApkListener=listener;
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateApkListener.ReplaceApk();
            }
        });
        builder.setMessage(message);
        builder.show();
    }

    public static File CreateDir(String dirPath)
    {
        File dir=new File(dirPath);
        // mkdir's result is ignored; an existing directory or a missing parent leaves it false
        // without throwing.
        dir.mkdir();
        return dir;
    }

    public static File CreateFile(String filePath) throws IOException {
        File file=new File(filePath);
        // createNewFile returns false rather than failing when the file exists, and
        // FileOutputStream then overwrites it.
        file.createNewFile();
        return file;
    }

    /**
     * An instance method, unlike the other helpers, so it needs an LSHttpHelper object.
     */
    public boolean DeleteFile(String filePath)
    {
        File file=new File(filePath);
        return file.delete();
    }

    /**
     * Deletes depth-first and stops at the first failure with false; files already deleted stay
     * deleted, and dir itself goes last.
     */
    public static boolean DeleteFilesInDir(File dir)
    {
        if(dir.isDirectory())
        {
            String[] children=dir.list();
            for(int i=0;i<children.length;i++)
            {
                boolean success=DeleteFilesInDir(new File(dir,children[i]));
                if(!success)return false;
            }
        }
        return dir.delete();
    }
}
