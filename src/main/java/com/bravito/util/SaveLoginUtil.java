/*
 * Keeps a list of remembered logins (account, password, platform) in a file in the public
 * Downloads directory, encrypted with AES-CBC and written as Base64. savePwd reads the existing
 * file, decrypts it when it can, drops any entry with the same account, appends the new entry and
 * rewrites the whole file. getUserData reads the same file back into SaveLoginBean objects.
 * Records are joined by "&&" and fields by "|". On Android 11 and later the file is chosen among
 * numbered modo_community_N.mp4 names by getNewFile, while resetUserData, createUserDataFile and
 * moveToNewFile seed or copy content between those names; earlier versions use one fixed name.
 */
package com.bravito.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bravito.bean.SaveLoginBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SaveLoginUtil {

    /**
     * Its bytes are the AES key for encrypt and decrypt, so it must stay 16, 24 or 32 bytes long,
     * or every encrypt throws and every decrypt returns null. encrypt takes the bytes in the
     * default charset and decrypt in ASCII, so the two agree only while it stays ASCII.
     */
    private static String sKey="YOUR_AES_KEY_16B";
    /**
     * CBC initialisation vector, taken as bytes; AES needs exactly 16, and the same vector serves
     * every write and read.
     */
    private static String ivParameter = "1234567890123456";
    /**
     * Fixed file name in Downloads; it is also index 0 of the modo_community_N.mp4 series that
     * getNewFile and moveToNewFile walk.
     */
    private static final String CHILD_PATH = "modo_community_0.mp4";

    /**
     * Returns true only when the merged list was encrypted and written; missing storage
     * permission, unmounted storage or any exception gives false.
     */
    public static boolean savePwd(Context context, String account, String password,String platform) {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String status = Environment.getExternalStorageState();
            if (!status.equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否挂载
                return false;
            }
            try {
                File file;
                // 判断sdk版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){// Android 11
                    // 获取文件
                    file = getNewFile(context, "write");
                } else {
                    // 获取文件
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), CHILD_PATH);
                }
                StringBuilder stringBuilder = new StringBuilder();
                if (account == null){
                    account = "";
                }
                if (password == null){
                    password = "";
                }
                if (platform == null){
                    platform = "";
                }

                // Null values were turned into "" above, so a record always has two "|"
                // separators; e.g. ("a", "1", "x") gives "a|1|x". A value containing "|" or "&&"
                // would be split differently when read back.
                String newData = account +"|"+password+"|"+platform;
                String result = "";
                // 文件存在
                if(file.exists()){
                    // 处理包含覆盖数据
                    FileReader fileReader = new FileReader(file);
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    String str;
                    // Lines are joined without newlines because Base64.DEFAULT output is wrapped
                    // into lines, and joining restores one Base64 string.
                    while ((str = bufferedReader.readLine()) != null) {
                        result = result + str;
                    }
                    bufferedReader.close();
                    // decrypt returns null for text that is not valid ciphertext; the raw text is
                    // then kept and parsed as plain records, so an unencrypted file still merges.
                    String plain = decrypt(result);
                    if (plain != null) {// 旧文件为明文
                        result = plain;
                    }
                    if (result != null){
                        String[] list = result.split("&&");
                        if (list.length > 0) {
                            for (int i = 0; i < list.length; i++) {
                                // Keeps each stored record whose first field differs from the new
                                // account, so saving an existing account replaces it and moves it
                                // to the end; e.g. "a|1|x&&b|2|y" plus new "a|3|z" gives
                                // "b|2|y&&a|3|z". An empty file splits into one empty record,
                                // which survives as a leading empty entry unless the account is
                                // empty; getUserData skips it because it lacks three fields.
                                if (list[i] != null && !TextUtils.equals(list[i].split("[|]")[0], account)){
                                    stringBuilder.append(list[i]).append("&&");
                                }
                            }
                        }
                    }
                } else {
                    // 文件不存在
                    File dir = file.getParentFile();  //  目录路径
                    // Creates the missing directory so the FileWriter below can create the file.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
                stringBuilder.append(newData);

                // FileWriter truncates the file on open, so the whole merged list is rewritten on
                // every save.
                FileWriter writer = new FileWriter(file);
                try {
                    // An exception from encrypt lands in this catch and makes savePwd return
                    // false; the finally still closes the writer.
                    writer.write(encrypt(stringBuilder.toString()));
                    writer.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    writer.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Returns an empty list when permission is missing or anything throws, including a failure
     * inside resetUserData.
     */
    public static ArrayList<SaveLoginBean> getUserData(Context context){

        ArrayList<SaveLoginBean> list = new ArrayList<SaveLoginBean>();
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                File file;
                //判断sdk版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){// Android 11
                    //重置登录用户数据
                    resetUserData("modo_community.mp4");
                    // 获取新文件
                    file = getNewFile(context, "read");
                } else {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), CHILD_PATH);
                }
                //迁移旧文件
                moveOldFile(context, file);

                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String result = "";
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    result = result + str;
                }
                bufferedReader.close();
                String plain = decrypt(result);
                if (plain != null) {// 旧文件为明文
                    result = plain;
                }

                if (result != null){
                    String[] array = result.split("&&");
                    if (array.length > 0) {
                        for (int i = 0;i<array.length;i++){
                            // The pattern is "[|]" because a bare "|" is regex alternation. Java's
                            // split drops trailing empty strings, so a record saved with an empty
                            // platform, e.g. "a|1|", yields two fields and is skipped.
                            String[] info = array[i].split("[|]");
                            if (info.length == 3){
                                list.add(new SaveLoginBean(info[0],info[1],info[2]));
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A name only has to contain "modo_community_", so modo_community_0.mp4 and any other file or
     * folder with that prefix count. If list() returns null the loop throws, and getUserData's
     * catch turns that into an empty result.
     */
    private static int filePathCount() {
        String[] list = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list();
        int count = 0;
        for (String str : list) {
            if (str.contains("modo_community_")) {
                count++;
            }
        }
        return count;
    }

    /**
     * One-time seeding: it returns at once when any modo_community_ entry exists. Otherwise it
     * creates the first free numbered file and, if the given old file exists, copies its text into
     * it with line breaks removed.
     */
    private static void resetUserData(String fileName) throws Exception {
        int count = filePathCount();
        if (count > 0) return;
        String result = "";
        // The new file is created even when the old one is absent, so after one call the count is
        // above zero and later calls return immediately; e.g. an empty Downloads gains an empty
        // modo_community_0.mp4.
        File newFile = createUserDataFile();

        File oldFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if(oldFile.exists()){
            FileReader fileReader = new FileReader(oldFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                result = result + str;
            }
            bufferedReader.close();

            FileWriter writer = new FileWriter(newFile);
            try {
                writer.write(result);
                writer.flush();
            } finally {
                writer.close();
            }
        }

    }

    /**
     * Tries modo_community_0.mp4, _1, _2 and so on until createNewFile succeeds, which happens at
     * the first name not already present; an IOException from createNewFile ends the loop by
     * propagating.
     */
    private static File createUserDataFile() throws Exception {
        boolean status = false;
        int index = 0;
        String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        File newFile = null;
        while (!status){
            String newPath = downloadsDir + File.separator + "modo_community_" + index + ".mp4";
            newFile = new File(newPath);
            status = newFile.createNewFile();
            index ++;
        }
        return newFile;
    }

    /**
     * 获取指定路径下的用户数据文件列表，并按文件名排序
     */
    public static List<File> orderByUserDataFile(File rootFile) {
        // Filtering is by substring, so folders whose names contain the prefix are kept too, and
        // they sort ahead of files.
        List<File> fileList = orderByFileName(rootFile);
        List<File> resultFileList = new ArrayList<>();
        for (File file : fileList) {
            if (file.getName().contains("modo_community_")) {
                resultFileList.add(file);
            }
        }
        return resultFileList;
    }

    /**
     * Directories come first, then files, each group in String.compareTo order, so
     * "modo_community_10.mp4" sorts before "modo_community_2.mp4". listFiles returns null for a
     * path that is not a readable directory, and Arrays.asList then throws.
     */
    public static List<File> orderByFileName(File rootFile) {
        List<File> files = Arrays.asList(rootFile.listFiles());
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (o1.isDirectory() && o2.isFile())
                    return -1;
                if (o1.isFile() && o2.isDirectory())
                    return 1;
                return o1.getName().compareTo(o2.getName());
            }
        });
        return files;
    }

    /**
     * Walks modo_community_0.mp4, _1 and so on, and returns the first file this app can write; the
     * walk stops at the first missing name or once the index passes 500. In write mode a missing
     * result goes to moveToNewFile; e.g. if _0 exists but is not writable and _1 is missing, index
     * becomes 1, the loop breaks, and _1 is created with _0's text.
     */
    private static File getNewFile(Context context, String type) {
        String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

        File newFile;
        int index = 0;
        String newPath = downloadsDir + File.separator + CHILD_PATH;
        newFile = new File(newPath);
        // In read mode the loop is entered even when _0 is missing and ends only by return or
        // break, so the result can be _1 before it exists; in write mode a missing _0 skips the
        // loop and leaves index 0.
        while (newFile.exists() || TextUtils.equals("read", type)) {
            if (newFile.canWrite()) {
                return newFile;
            } else {
                index++;
                newFile = new File(downloadsDir + File.separator + "modo_community_" + index + ".mp4");
                // 最多尝试500个文件
                if (index > 500 || !newFile.exists()) {
                    break;
                }
            }
        }
        if (!newFile.exists() && TextUtils.equals("write", type)) {
            newFile = moveToNewFile(context, newFile, index);
        }
        return newFile;
    }

    /**
     * If the given file is missing, it creates the first creatable name from startIndex upward,
     * stopping early at an existing file that is readable and writable. If the final index is
     * above zero, it copies the text of the file at index - 1 into that file. Exceptions are
     * printed and the last file tried is returned.
     */
    private static File moveToNewFile(Context context, File newFile, int startIndex) {
        int index = startIndex;
        try {
            if (!newFile.exists()) {
                boolean status = false;
                while (!status) {
                    String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                    newFile = new File(downloadsDir + File.separator + "modo_community_" + index + ".mp4");

                    if (newFile.exists() && newFile.canRead() && newFile.canWrite()) {
                        break;
                    } else {
                        status = newFile.createNewFile();
                    }
                    // An existing file this app cannot read and write makes createNewFile return
                    // false, so the walk moves on to the next index.
                    if (!status) {
                        index ++;
                    }
                }
            }
            // Index 0 has no predecessor, so nothing is copied.
            if (index != 0){
                String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                File oldFile = new File (downloadsDir + File.separator + "modo_community_" + (index - 1) + ".mp4");
                FileReader reader = new FileReader(oldFile);
                BufferedReader bufferedReader = new BufferedReader(reader);
                String str;
                String result = "";
                while ((str = bufferedReader.readLine()) != null) {
                    result = result + str;
                }
                bufferedReader.close();
                // getFileContent gives "" for an empty file, so text is copied only into a new or
                // blank file, and an existing one keeps its content.
                if (TextUtils.isEmpty(getFileContent(newFile))) {
                    FileWriter writer = new FileWriter(newFile);
                    writer.write(result);
                    writer.flush();
                    writer.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFile;
    }

    /**
     * 获取文件中的内容
     *
     * @param file 文件
     */
    private static String getFileContent(File file) {
        // Returns the UTF-8 text with "\n" after each line; for a directory, a name not ending in
        // "mp4", or a read error it returns "" after logging; moveToNewFile only tests the result
        // for emptiness.
        StringBuilder content = new StringBuilder();
        if (!file.isDirectory() && file.getName().endsWith("mp4")) {  //只处理mp4文件
            try {
                InputStream instream = new FileInputStream(file);
                InputStreamReader inputreader
                        = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    content.append(line).append("\n");
                }
                instream.close();
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }
        return content.toString();
    }

    /**
     * Acts only when the target is missing: it creates the target and, if the legacy file under
     * the external storage root is a readable file, copies its bytes unchanged in 1 KB chunks.
     * With no legacy file the target stays empty, and getUserData reads it as no records.
     */
    private static void moveOldFile(Context context, File newFile) {
        // 兼容旧文件，迁移旧文件数据
        File oldFile = new File(Environment.getExternalStorageDirectory(), "modo/modo_community");
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
                if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
                    FileInputStream streamIn = new FileInputStream(oldFile);
                    FileOutputStream streamOut = new FileOutputStream(newFile);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = streamIn.read(buffer)) != -1) {
                        streamOut.write(buffer, 0, length);
                    }
                    streamIn.close();
                    streamOut.flush();
                    streamOut.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses AES-CBC with PKCS5 padding under sKey and ivParameter. The DEFAULT Base64 flags insert
     * line breaks into long output, which the readers join again before decrypting.
     */
    private static String encrypt(String sSrc) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        return android.util.Base64.encodeToString(encrypted,android.util.Base64.DEFAULT);//此处使用BASE64做转码。
    }

    /**
     * Reverses encrypt. Any failure, such as bad Base64, wrong padding or an invalid key length,
     * returns null instead of throwing, and callers use that to detect plain-text files.
     */
    private static String decrypt(String sSrc) {
        try {
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] sourceByte = android.util.Base64.decode(sSrc,android.util.Base64.DEFAULT);
            byte[] decoded = cipher.doFinal(sourceByte);
            return new String(decoded, "utf-8");
        } catch (Exception ex) {
            return null;
        }
    }
}
