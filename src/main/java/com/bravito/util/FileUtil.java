/*
 * Helpers for app storage paths and file operations. getFileDirByUrl turns a URL into a relative
 * folder path, and the path getters join it or a fixed folder onto internal or external app
 * storage, creating the folder before returning it. unZip clears its target, then writes each
 * entry through newEntryFile, which rejects entries that resolve outside the target.
 * deleteDirectory and copyFolder recurse through subfolders, and loopDir collects bare file names
 * from a tree.
 */
package com.bravito.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作帮助类
 */
public class FileUtil {

    // egretGame文件夹名称
    private final static String EGRET_GAME = "egretGame";

    // zip文件夹名称
    private final static String ZIP_NAME = "zip";


    /**
     * 根据url获取文件夹名称
     *
     * @param url 文件url
     * @return 文件夹名称
     */
    public static String getFileDirByUrl(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
    }


    /**
     * 判断文件夹是否有文件
     *
     * @param path 文件路径
     * @return 文件夹存在并且有文件返回true  否则返回false
     */
    public static boolean hasFilesInDirectory(final String path) {
        try {

            File file = new File(path);
            // listFiles can return null, for example when the listing fails; the resulting
            // exception is caught and reported as false.
            return file.exists() && file.isDirectory() && file.listFiles().length > 0;

        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }


    /**
     * 创建文件夹路径（如果不存在）
     *
     * @param path 文件路径
     * @return
     */
    public static boolean createDirectoryIfNeeded(final String path) {
        File file = new File(path);

        // If the path exists as a regular file, this check fails and mkdirs returns false, so the
        // caller gets false.
        if (file.exists() && file.isDirectory()) //如果文件夹已存在
            return true;

        // mkdirs also creates any missing parent folders.
        return file.mkdirs();//创建文件夹
    }

    /**
     * The two log lines always print; they do not go through LogUtil.
     */
    public static boolean isNonEmptyDirectory(final String path) {
        File file = new File(path);
        Log.d("TAG", "isExists: "+ file.isDirectory());
        Log.d("TAG", "isExists: "+ file.exists());
        // Unlike hasFilesInDirectory, nothing is caught here, so an exception reaches the caller.
        return file.isDirectory()&&file.exists()&&file.list().length > 0;
    }

    /**
     * 删除目录（如果存在）
     *
     * @param dirPath 文件路径
     * @return
     */
    public static boolean deleteDirectoryIfExists(final String dirPath) {
        File file = new File(dirPath);

        // A missing path, or one that is a regular file, counts as success and is left untouched.
        if (!file.exists() || !file.isDirectory()) //如果文件夹不存在
            return true;

        return deleteDirectory(dirPath);
    }


    /**
     * 删除文件（如果存在）
     *
     * @param filePath 文件路径
     */
    public static void deleteFileIfExists(final String filePath) {
        File file = new File(filePath);

        // Directories are never removed here, and the result of delete is not reported.
        if (!file.exists() || !file.isFile()) //如果文件不存在
            return;

        file.delete();
    }


    /**
     * 解压zip 现有压缩包格式：zip/key/xxxxx.zip  解压路径：dirPath/key/名字
     *
     * @param zip       zip文件路径
     * @param targetDir 解压后文件路径
     * @return
     */
    public static boolean unZip(final String zip, final String targetDir) {
        try {
            // The old folder is removed first, so no stale files from an earlier extraction remain
            // next to the new ones.
            deleteDirectoryIfExists(targetDir);// 删除原先存在的文件夹

            File zipFile = new File(zip);// 压缩文件路径

            createDirectoryIfNeeded(targetDir); //创建文件夹

            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {

                ZipEntry ze;

                // Each getNextEntry moves the stream to the start of the next entry, and the inner
                // read loop stops at the end of the current entry.
                while ((ze = zipInputStream.getNextEntry()) != null) {

                    String entryName = ze.getName();

                    if (ze.isDirectory()) { //如果是文件夹，在所在路径创建这个文件名。

                        // Directory entry names end with '/', so the last character is dropped
                        // before the path is resolved.
                        String dirPath = entryName.substring(0, entryName.length() - 1);

                        File fileFolder = newEntryFile(targetDir, dirPath);

                        fileFolder.mkdirs();

                    } else {

                        // newEntryFile throws for an entry that escapes the target. The outer
                        // catch then returns false, and entries already written stay on disk.
                        File file = newEntryFile(targetDir, entryName);

                        // Entries can appear before their folder entry, so the parent folder is
                        // created for each file.
                        createDirectoryIfNeeded(file.getParent());

                        file.createNewFile();

                        try (FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = zipInputStream.read(buffer)) != -1) {
                                out.write(buffer, 0, length);

                                out.flush();
                            }
                        }
                    }
                }
            }

            // Returns true only when every entry was read and written without an exception.
            return true;

        } catch (Exception e) {

            e.printStackTrace();

            return false;
        }
    }


    /**
     * 获取zip条目在解压目录下对应的文件
     *
     * @param targetDir 解压后文件路径
     * @param name      条目名称
     * @return 条目对应的文件
     */
    private static File newEntryFile(final String targetDir, final String name) throws IOException {
        // Both paths are made canonical, so ".." segments and links are resolved before they are
        // compared.
        String basePath = new File(targetDir).getCanonicalPath();
        File file = new File(targetDir + File.separator + name);
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling with a longer name from passing. With target
        // "/a/x", entry "../xy" resolves to "/a/xy", which does not start with "/a/x/", so it is
        // rejected. Entry "../x" resolves to the base itself and is allowed.
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }


    /**
     * 文件夹文件整体删除
     *
     * @param filePath 文件路径
     * @return
     */
    private static boolean deleteDirectory(String filePath) {
        // With the trailing separator, every child path built from this folder stays inside it.
        if (!filePath.endsWith(File.separator))
            filePath = filePath + File.separator;

        File file = new File(filePath);
        if (!file.exists())
            return true;

        File[] files = file.listFiles();

        // Children are removed depth-first because a folder must be empty before delete can
        // succeed. Failures on children are not reported directly; they only cause the final
        // delete to return false.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                deleteFile(files[i].getAbsolutePath());
            } else if (files[i].isDirectory()) {
                deleteDirectory(files[i].getAbsolutePath());
            }
        }

        // Only the result of deleting this top folder is returned.
        return file.delete();
    }


    /**
     * 删除文件
     *
     * @param filePath 文件路径
     * @return
     */
    private static boolean deleteFile(final String filePath) {
        File file = new File(filePath);
        // Anything that is not an existing regular file counts as already deleted.
        if (!file.isFile() || !file.exists())
            return true;
        return file.delete();
    }


    /**
     * 文件copy
     *
     * @param srcPath 要复制的文件路径
     * @param targetPath 目标文件路径
     * @return
     */
    public static boolean copyFile(String srcPath, String targetPath) {
        try {

            //copy文件
            File srcFile = new File(srcPath);

            // Returns false without touching the target if the source is missing, is not a regular
            // file, or cannot be read.
            if (srcFile.exists() && srcFile.isFile() && srcFile.canRead()) {

                // FileOutputStream truncates an existing target, and it fails if the target's
                // parent folder does not exist; the catch turns that failure into false.
                try (FileInputStream in = new FileInputStream(srcPath);
                     FileOutputStream out = new FileOutputStream(targetPath)) {

                    int byteread;//读取的字节数

                    byte[] buffer = new byte[1024];  //读取缓冲区

                    //文件流读取完就是-1了
                    while ((byteread = in.read(buffer)) != -1) {

                        out.write(buffer, 0, byteread);

                    }

                    out.flush();
                }

                return true;

            }

            return false;

        } catch (Exception e) {

            e.printStackTrace();

            return false;
        }
    }


    /**
     * copy文件夹
     *
     * @param sourceDir 要复制的文件夹
     * @param targetDir 目标文件夹
     * @throws Exception
     */
    public static void copyFolder(String sourceDir, String targetDir) throws Exception, Error {

        // Exceptions are not caught in this method, so the first failing copy stops the whole walk
        // and is thrown to the caller.
        if (!new File(targetDir).exists() && (!new File(targetDir).mkdirs())) {
            throw new Exception("create dir fail");
        }

        // list gives bare names, so each one is joined back onto sourceDir, adding a separator
        // only when sourceDir lacks a trailing one.
        String files[] = (new File(sourceDir)).list();//获得sourceDir下的文件名数组
        File temp = null;//当前处理的文件
        for (int i = 0; i < files.length; i++) {
            //对文件和文件夹分类处理
            if (sourceDir.endsWith(File.separator)) {
                temp = new File(sourceDir + files[i]);
            } else {
                temp = new File(sourceDir + File.separator + files[i]);
            }
            if (temp.isDirectory()) {  //如果是目录,递归
                // Subfolders are copied recursively into the matching subfolder of the target,
                // which the recursive call creates.
                copyFolder(sourceDir + "/" + files[i], targetDir + "/" + files[i]);
            } else {
                //如果文件存在并且是文件则copy
                if (temp.exists() && temp.isFile() && temp.canRead()) {
                    // Any existing target file is deleted before it is rewritten. Source files
                    // that cannot be read are skipped without an error.
                    deleteFile(targetDir + "/" + temp.getName());
                    //copy文件
                    try (FileInputStream input = new FileInputStream(temp);
                         FileOutputStream output = new FileOutputStream(targetDir + "/" + temp.getName())) {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = input.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                        }
                        output.flush();
                    }
                }
            }
        }
    }


    /**
     * 获取EgretFile的根路径
     *
     * @param context    上下文
     * @param isExternal 是否优先选择外部存储
     * @return 根路径
     */
    public static String getEgretMainPath(final Context context, final boolean isExternal) {
        String egretPath = "";
        try {
            // Storage is external only when it is asked for and the media is mounted or not
            // removable. Any exception in this branch, such as getExternalFilesDir returning null,
            // falls back to the internal files folder.
            if (isExternal && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
                egretPath = context.getExternalFilesDir(EGRET_GAME).getPath() + File.separator;
            } else {
                egretPath = context.getFilesDir().getPath() + File.separator + EGRET_GAME + File.separator;
            }
        } catch (Exception e) {
            egretPath = context.getFilesDir().getPath() + File.separator + EGRET_GAME + File.separator;
        }

        // The result of folder creation is ignored, so the returned path may not exist. The path
        // always ends with a separator.
        createDirectoryIfNeeded(egretPath);

        return egretPath;

    }


    /**
     * 获取EgretFile的文件路径
     *
     * @param context    上下文
     * @param isExternal 是否优先选择外部存储
     * @param url        网址
     * @return 该url文件保存路径
     */
    public static String getEgretPath(final Context context, final boolean isExternal, final String url) {
        String egretPath = "";
        try {
            if (isExternal && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
                // The URL's folder is nested under the egretGame root, so files from different
                // hosts or folders land in separate local folders.
                egretPath = context.getExternalFilesDir(EGRET_GAME).getPath() + File.separator + getFileDirByUrl(url);
            } else {
                egretPath = context.getFilesDir().getPath() + File.separator + EGRET_GAME + File.separator + getFileDirByUrl(url);
            }

        } catch (Exception e) {
            egretPath = context.getFilesDir().getPath() + File.separator + EGRET_GAME + File.separator + getFileDirByUrl(url);
        }

        createDirectoryIfNeeded(egretPath);

        return egretPath;

    }


    /**
     * 获取zip文件的文件路径
     *
     * @param context    上下文
     * @param isExternal 是否优先选择外部存储
     * @return zip文件夹路径
     */
    public static String getZipPath(final Activity context, final boolean isExternal) {
        String filePath = "";
        try {
            if (isExternal && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
                // Uses the same storage choice and fallback as getEgretMainPath, under the zip
                // folder.
                filePath = context.getExternalFilesDir(ZIP_NAME).getPath() + File.separator;
            } else {
                filePath = context.getFilesDir().getPath() + File.separator + ZIP_NAME + File.separator;
            }
        } catch (Exception e) {
            filePath = context.getFilesDir().getPath() + File.separator + ZIP_NAME + File.separator;
        }

        createDirectoryIfNeeded(filePath);

        return filePath;

    }


    /**
     * 获取应用下的文件路径
     *
     * @param context    上下文
     * @param isExternal 是否优先选择外部存储
     * @return 应用文件夹路径
     */
    public static String getMainPath(final Activity context, final boolean isExternal) {
        String filePath = "";
        try {
            if (isExternal && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
                // No subfolder is added here, so this returns the root of the chosen files folder.
                filePath = context.getExternalFilesDir("").getPath() + File.separator;
            } else {
                filePath = context.getFilesDir().getPath() + File.separator;
            }
        } catch (Exception e) {
            filePath = context.getFilesDir().getPath() + File.separator;
        }

        createDirectoryIfNeeded(filePath);

        return filePath;

    }


    /**
     * 重新创建文件
     *
     * @param filePath 文件路径
     */
    public static File recreateFile(String filePath) throws IOException {
        File file = new File(filePath);
        // Only an existing file is deleted and created again as an empty file. A missing path is
        // returned as a File object that is not created on disk.
        if (file.exists()) {
            file.delete();
            file.createNewFile();
        }
        return file;
    }


    /**
     * 遍历文件列表
     *
     * @param dirPath 文件夹
     * @return
     */
    public static List<String> loopDir(String dirPath) {
        List<String> fileNameList = new ArrayList<String>();
        // Walks the whole tree and returns file names only, not their paths. Files with the same
        // name in different subfolders each appear in the list. A missing path or a non-folder
        // gives an empty list.
        loopDir(fileNameList, new File(dirPath));
        return fileNameList;
    }

    private static void loopDir(List<String> fileNameList, File dirPath) {
        // Folders are never added, only recursed into, and the order follows listFiles.
        if (dirPath != null && dirPath.exists() && dirPath.isDirectory() && dirPath.listFiles() != null) {
            File[] files = dirPath.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    fileNameList.add(file.getName());
                } else if (file.isDirectory()) {
                    loopDir(fileNameList, file);
                }
            }
        }
    }

}
