/*
 * File helpers for assets and the file system. readFile and readFileToString load an asset as
 * bytes or as lines. getSubFiles walks a directory into relative paths, and copyFileFolder uses
 * that list to call copyOneFile for each file. copyOneFile reads from an absolute path or from
 * assets, writes the target and reports through TxFileReadHandler. Every stream-handling method
 * catches its errors and logs or prints them rather than throwing. close closes many streams at
 * once.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileUtils {
    /**
     * mkdir creates only the last path segment, so the parent must already exist. A false result
     * is not reported.
     */
    public static void createDoc( String documentPath ) {
        try {
            File file = new File(   documentPath );
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            System.out.println("创建失败");
            e.printStackTrace();
        }
    }

    /**
     * Copies the asset into memory in 1024-byte chunks and returns all of it. On any failure it
     * logs and returns null; the stream is closed in finally either way.
     */
    public static byte[] readFile(Context context, String filepath) {
        byte[] buff = new byte[1024];
        InputStream is = null;
        try {
            is = context.getAssets().open(filepath);
            ByteArrayOutputStream temp_baos = new ByteArrayOutputStream();
            int temp_len = -1;
            while (-1 != (temp_len = is.read(buff))) {
                temp_baos.write(buff, 0, temp_len);
            }
            temp_baos.flush();

            return temp_baos.toByteArray();
        } catch (Exception e) {
            MyLogger.i("读取文件报错");
        }finally {
            close(is);
        }
        return null;

    }

    /**
     * 依次关闭传入的流，遇到第一个关闭异常即停止，最后把数组中的引用全部置空。
     */
    public static void  close( Closeable... args ) {
        // Null entries are skipped. Only IOException is caught, so a runtime exception from close
        // still propagates.
        try {
            for (Closeable ga :
                    args) {
                if( ga != null) ga.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Clearing works on the varargs array, which Java builds fresh for a call with
            // separate arguments, so the caller's own variables keep their references.
            for (int i = 0; i < args.length; i++) {
                args[i] = null;
            }
        }

    }


    /**
     * 1。 读 取文件夹列表
     * @param filepath 读取该文件夹下面的子文件
     * @param list 存放子文件相对路径的列表
     * @param parentName 子文件路径的前缀
     */
    public static void getSubFiles( File filepath , ArrayList<String> list , String parentName ) {
        if(list==null) list = new ArrayList<>();
        // filepath must be a readable directory; File.list returns null otherwise, and the loop
        // cannot run over null.
        String[] ls = filepath.list();
        for (String n :
                ls) {
            File file = new File(filepath, n);
            if(file.isDirectory()) {
                // Directories carry a trailing separator into the recursion. Example: with
                // parentName "", a tree holding x.txt and sub/y.txt adds "x.txt" and "sub" +
                // separator + "y.txt".
                String childName = parentName + file.getName()+File.separator;
                getSubFiles( file , list ,  childName  );
            }
            else {
                String childName = parentName + file.getName();

                list.add( childName );

            }
        }

    }

    /**
     * 2。 将 assets 中（或文件系统绝对路径）的单个文件复制到目标路径，成功后回调 handler。
     * @param context 上下文
     * @param originPath assets 中的源文件路径，或文件系统中的绝对路径
     * @param destinationPath 输出的目标路径
     * @param handler 完成回调，可为空
     */

    public static void  copyOneFile( Context context , String originPath , String destinationPath, TxFileReadHandler handler ) {
        InputStream is = null;
        FileOutputStream fos = null;
        final int BUFFER = 4096;
        try {
            is = new File(originPath).isAbsolute() ? new FileInputStream(originPath) : context.getAssets().open(originPath);
            fos = new FileOutputStream(new File(destinationPath));
            byte[] buff = new byte[BUFFER];
            int temp_len = -1;
            while (-1 != (temp_len = is.read(buff))) {
                fos.write(buff, 0, temp_len);
            }
            fos.flush();
        } catch (Exception e) {
            MyLogger.e("复制文件报错");
            // On failure the handler is not called; the finally block still closes both streams
            // before the method returns.
            return;
        }finally {
            close( is , fos );
        }

        // Runs only after a full copy, with the destination path as its data.
        if(handler!=null){
            handler.onComplete( destinationPath );
        }

    }
    /**
     * 这边直接 将 指定文件夹下面的文件直接复制过去目的文件夹。
     * @param context 上下文
     * @param inPutFilePath 待复制的文件路径
     * @param outPutFilePath 输出的目标路径
     */
    public static void copyFileFolder(final Context context, String inPutFilePath, final String outPutFilePath, final TxFileReadHandler handler ) {

        ArrayList<String> list = new ArrayList<>();
        File filepath = new File( inPutFilePath );
        File outputDirectory = new File( outPutFilePath );
        // Gathers every file path relative to the input folder, with directories walked
        // recursively.
        getSubFiles( filepath , list , "" );

        for( final String file : list ) {
            String inPutChildPath = filepath.getPath() + File.separator +  file;
            String outData = outputDirectory.getPath() + File.separator  + file;
            // Creates the target's parent folders so nested files can be written.
            new File(outData).getParentFile().mkdirs(); // 子文件夹在目标中也要有
            // Copies run one after another on the calling thread. Each finished file calls
            // onProgress on the outer handler with its output path, so handler must not be null.
            // The outer onComplete is not called here.
            copyOneFile( context, inPutChildPath , outData ,new TxFileReadHandler() {
                @Override
                public void onComplete(Object data) {
                    handler.onProgress(outData);
                }

                @Override
                public void onProgress( String abspath  ) {

                }
            } );
        }

    }

    /**
     * Appends each UTF-8 line of the asset to out, or to a new list when out is null, and returns
     * that list. On failure it logs, and lines read before the error stay in the list.
     */
    public static ArrayList<String> readFileToString( Context context, String filepath, ArrayList<String> out ) {
        if(out==null) out = new ArrayList<>();
        try {
            InputStream is =context.getAssets().open( filepath );

            InputStreamReader inputStreamReader = new InputStreamReader( is , "UTF-8");
            BufferedReader br = new BufferedReader( inputStreamReader);

            String read = "";
            while ((read = br.readLine()) != null) {
                out.add( read );
            }

            br.close();
            inputStreamReader.close();
        } catch (Exception e) {
            MyLogger.i("读取文件时报错！");
        }
        return out;
    }
}
