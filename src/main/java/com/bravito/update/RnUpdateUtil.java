/*
 * Checks a remote package configuration, then downloads, unpacks and activates a newer React
 * Native bundle zip, reporting progress and completion through UpdateCallback. checkUpdate queries
 * the server, saves config values to SPUtil, may first show an agreement prompt, and hands the
 * zip's CDN list and path to downLoadBundle. beginDownload walks the CDN list with retries,
 * singleDownload fetches or reuses the zip, and unZipBundle extracts it and resets the React host.
 * The SPUtil keys download, unzip and bundle are read back by the static getters to pick a bundle
 * at startup. Most paths end in finishUpdate, which makes sure a React host exists and calls
 * onFinish; the agreement-failure branches do not.
 */
package com.bravito.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.util.AgreementUtil;
import com.bravito.MainApplication;
import com.bravito.R;
import com.bravito.activity.ModoUpdateActivity;
import com.bravito.bean.InitBean;
import com.bravito.bean.QueryPackageConfigRespBean;
import com.bravito.http.PackInitHttp;
import com.bravito.util.LogUtil;
import com.bravito.util.NetCheckUtil;
import com.bravito.util.SPUtil;

import java.io.File;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RnUpdateUtil {
    /**
     * Subdirectory for extracted bundles; it is appended to getBundleDownloadRoot, which is why it
     * starts with a slash.
     */
    private static final String UNZIP_DIR = "/rnbundle";
    /**
     * SPUtil keys. download holds the last fully downloaded zip name, unzip holds the absolute
     * path of the zip last extracted, and bundle holds the absolute path of the extracted bundle
     * file. singleDownload clears all three when the server zip matches the built-in name.
     */
    private static final String KEY_DOWNLOAD = "download";
    private static final String KEY_BUNDLE = "bundle";
    private static final String KEY_UNZIP = "unzip";
    private static final String TAG = "RnUpdateUtil";

    public static int mHardwareSpeedup = 1;

    /**
     * Counts download failures across the whole run and is not reset in this class. While it is
     * below MAX_RETRY_TIMES, a failure restarts the CDN list from the first host.
     */
    private int mRetryTimes = 0;
    public static int MAX_RETRY_TIMES = 3;
    private InitBean.DataBean.ZipConfigBean mZipConfigBean;

    /**
     * Position in the CDN list. downLoadBundle sets it to -1, so the first increment in
     * beginDownload lands on 0.
     */
    private int mCurDownloadIndex;

    private UpdateCallback mUpdateCallback;
    /**
     * Public static copy of the last successful config response as Gson JSON; a null body is
     * written as the text null.
     */
    public static String queryCfg = "";
    /**
     * Constant switch checked by downLoadBundle; when false, no download starts and finishUpdate
     * is not reached from there.
     */
    private static final boolean ENABLE = true;

    /**
     * Stores updateCallback first, so it must be called before any progress or finish can be
     * reported. A failed request, an unsuccessful HTTP status, or a missing data or zipConfig goes
     * straight to finishUpdate.
     */
    public void checkUpdate(Activity activity, UpdateCallback updateCallback) {
        mUpdateCallback = updateCallback;
        PackInitHttp.getInstance(activity).queryPackageConfig(activity, new Callback<QueryPackageConfigRespBean>() {
            @Override
            public void onResponse(Call<QueryPackageConfigRespBean> call, Response<QueryPackageConfigRespBean> response) {
                if (response.isSuccessful()) {
                    QueryPackageConfigRespBean configResp = response.body();
                    // Saved before the null checks, so an empty successful body still overwrites
                    // queryCfg.
                    queryCfg = new Gson().toJson(configResp);
                    if (configResp != null && configResp.data != null && configResp.data.zipConfig != null) {
                        //write back config
                        if (configResp.data.gameConfig != null) {
                            SPUtil.getInstance(activity).putString("env", configResp.data.gameConfig.env);
                        }
                        // Only the first CDN entry is saved as the API domain; an empty or missing
                        // list leaves the previous value in place.
                        if (configResp.data.initConfig != null && configResp.data.initConfig.cdnList != null && configResp.data.initConfig.cdnList.size() > 0) {
                            String apiDomain = configResp.data.initConfig.cdnList.get(0);
                            Log.d(TAG, "onResponse: " + apiDomain);
                            SPUtil.getInstance(activity).putString("sdkApiDomain", apiDomain);
                        }

                        // The agreement prompt runs only when the ability list contains agreement;
                        // otherwise the else branch starts the download at once.
                        if (configResp.data.nativeAbilityList != null && Arrays.asList(configResp.data.nativeAbilityList).contains("agreement")) {
                            // isSwitchAgree is set whenever the prompt runs. The text and color
                            // fields stay unset if agreementConfig or its jsonConfig is missing;
                            // otherwise each missing or empty field falls back to a string
                            // resource or a fixed color.
                            AgreementUtil.AgreementBean agreementBean = new AgreementUtil.AgreementBean();
                            agreementBean.isSwitchAgree = true;
                            if (configResp.data.agreementConfig != null) {
                                QueryPackageConfigRespBean.Data.AgreementConfig.JsonConfig jsonConfig = configResp.data.agreementConfig.jsonConfig;
                                if (jsonConfig != null) {
                                    agreementBean.agreementUrl = jsonConfig.agreementUrl;
                                    // An empty agreementUrl is replaced by a fixed default
                                    // address.
                                    if (TextUtils.isEmpty(jsonConfig.agreementUrl)) {
                                        agreementBean.agreementUrl = "https://sdkresources.example/agreement/12/18.json";
                                    }

                                    if (jsonConfig.headerTitleConfig != null) {
                                        if (jsonConfig.headerTitleConfig.headerTitle != null) {
                                            agreementBean.protocolText = jsonConfig.headerTitleConfig.headerTitle.protocol;
                                            agreementBean.privacyText = jsonConfig.headerTitleConfig.headerTitle.privacy;
                                            // Each title falls back on its own, so a config that
                                            // sets only protocol still gets the default privacy
                                            // text.
                                            if (TextUtils.isEmpty(jsonConfig.headerTitleConfig.headerTitle.protocol))
                                                agreementBean.protocolText = activity.getString(R.string.protocol);
                                            if (TextUtils.isEmpty(jsonConfig.headerTitleConfig.headerTitle.privacy))
                                                agreementBean.privacyText = activity.getString(R.string.privacy);
                                        } else {
                                            agreementBean.protocolText = activity.getString(R.string.protocol);
                                            agreementBean.privacyText = activity.getString(R.string.privacy);
                                        }
                                        agreementBean.selectColor = jsonConfig.headerTitleConfig.selectColor;
                                        agreementBean.unselectColor = jsonConfig.headerTitleConfig.unSelectColor;
                                        if (TextUtils.isEmpty(jsonConfig.headerTitleConfig.selectColor))
                                            agreementBean.selectColor = "#8C9AFF";
                                        if (TextUtils.isEmpty(jsonConfig.headerTitleConfig.unSelectColor))
                                            agreementBean.unselectColor = "#CCCCCC";
                                    } else {
                                        agreementBean.protocolText = activity.getString(R.string.protocol);
                                        agreementBean.privacyText = activity.getString(R.string.privacy);
                                        agreementBean.selectColor = "#8C9AFF";
                                        agreementBean.unselectColor = "#CCCCCC";
                                    }

                                    if (jsonConfig.btnConfig != null) {
                                        if (jsonConfig.btnConfig.btnContent != null) {
                                            agreementBean.agreeText = jsonConfig.btnConfig.btnContent.agree;
                                            agreementBean.disAgreeText = jsonConfig.btnConfig.btnContent.disagree;
                                            if (TextUtils.isEmpty(jsonConfig.btnConfig.btnContent.agree))
                                                agreementBean.agreeText = activity.getString(R.string.agree);
                                            if (TextUtils.isEmpty(jsonConfig.btnConfig.btnContent.disagree))
                                                agreementBean.disAgreeText = activity.getString(R.string.disagree);
                                        } else {
                                            agreementBean.agreeText = activity.getString(R.string.agree);
                                            agreementBean.disAgreeText = activity.getString(R.string.disagree);
                                        }

                                        // Button text and each button color fall back
                                        // independently, in the same way as the header fields.
                                        agreementBean.agreeColor = jsonConfig.btnConfig.agreeColor;
                                        agreementBean.agreeBgColor = jsonConfig.btnConfig.agreeBgColor;
                                        agreementBean.disAgreeColor = jsonConfig.btnConfig.disAgreeColor;
                                        if (TextUtils.isEmpty(jsonConfig.btnConfig.agreeColor))
                                            agreementBean.agreeColor = "#FFFFFF";
                                        if (TextUtils.isEmpty(jsonConfig.btnConfig.agreeBgColor))
                                            agreementBean.agreeBgColor = "#8C9AFF";
                                        if (TextUtils.isEmpty(jsonConfig.btnConfig.disAgreeColor))
                                            agreementBean.disAgreeColor = "#BFBFBF";
                                    } else {
                                        agreementBean.agreeText = activity.getString(R.string.agree);
                                        agreementBean.disAgreeText = activity.getString(R.string.disagree);
                                        agreementBean.agreeColor = "#FFFFFF";
                                        agreementBean.agreeBgColor = "#8C9AFF";
                                        agreementBean.disAgreeColor = "#BFBFBF";
                                    }
                                }
                            }

                            // The download starts only after the user agrees. onAgreed repeats the
                            // setup done in the else branch, so any change to how the zip config
                            // is built must be made in both places.
                            PluginMgr.getInstance().checkAgreement(activity, agreementBean, new AgreementUtil.CheckAgreementCallback() {
                                @Override
                                public void onAgreed() {
                                    // is_second_enter is set to true before the download begins,
                                    // on both the agreed path and the no-agreement path.
                                    SPUtil.getInstance(activity).putBoolean("is_second_enter", true);
                                    QueryPackageConfigRespBean.Data.ZipConfig zipConfig = configResp.data.zipConfig;
                                    // Converts the response zipConfig into the InitBean type used
                                    // by the download code: cdnList becomes the host list, and
                                    // path is appended to each host.
                                    InitBean.DataBean.ZipConfigBean configBean = new InitBean.DataBean.ZipConfigBean();
                                    configBean.setCdnList(zipConfig.cdnList);
                                    configBean.setPackZipUrl(zipConfig.path);
                                    downLoadBundle(activity, configBean);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // Code 1 closes the activity, code 2 only warns about the
                                    // network, and any other code shows the reject message. None
                                    // of these calls finishUpdate, so onFinish is not delivered on
                                    // these paths.
                                    switch (code) {
                                        case 1:
                                            Toast.makeText(activity, R.string.rejectAgreement, Toast.LENGTH_SHORT).show();
                                            activity.finish();
                                            break;
                                        case 2:
                                            Toast.makeText(activity, R.string.bad_network, Toast.LENGTH_SHORT).show();
                                            break;
                                        default:
                                            Toast.makeText(activity, R.string.rejectAgreement, Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }
                            });
                        } else {
                            SPUtil.getInstance(activity).putBoolean("is_second_enter", true);
                            QueryPackageConfigRespBean.Data.ZipConfig zipConfig = configResp.data.zipConfig;
                            InitBean.DataBean.ZipConfigBean configBean = new InitBean.DataBean.ZipConfigBean();
                            configBean.setCdnList(zipConfig.cdnList);
                            configBean.setPackZipUrl(zipConfig.path);
                            downLoadBundle(activity, configBean);
                        }
                    } else {//no zipConfig
                        finishUpdate(activity);
                    }
                } else {
                    finishUpdate(activity);
                }
            }

            @Override
            public void onFailure(Call<QueryPackageConfigRespBean> call, Throwable t) {
                finishUpdate(activity);
            }
        });
    }

    /**
     * Downloaded zips and the rnbundle directory both live under the app's private files
     * directory.
     */
    private String getBundleDownloadRoot(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Starts a fresh pass over the CDN list; mRetryTimes keeps its current value.
     */
    private void downLoadBundle(Activity activity, InitBean.DataBean.ZipConfigBean zipConfig) {
        if (!ENABLE) {
            return;
        }

        mZipConfigBean = zipConfig;
        this.mCurDownloadIndex = -1;

        beginDownload(activity);
    }

    /**
     * Moves to the next host and downloads host plus zip path. Example with hosts A and B: the
     * first pass tries A. Each failure while mRetryTimes is below 3 resets the index, so A is
     * tried up to four times. The fourth failure leaves the index alone, so B is tried once. If B
     * fails, the index reaches 2, the list is exhausted and the run ends.
     */
    private void beginDownload(Activity activity) {
        mCurDownloadIndex += 1;
        if (mCurDownloadIndex < mZipConfigBean.getCdnList().size()) {
            String url = mZipConfigBean.getCdnList().get(mCurDownloadIndex) + mZipConfigBean.getPackZipUrl();
            singleDownload(activity, url);
        } else {
            // Runs only once retries are spent. The integer division makes the first test true
            // below 2 MiB free; for example, 2,097,151 bytes gives 2047, then 1. An exhausted list
            // ends in finishUpdate whether or not retries were spent.
            if (mRetryTimes >= MAX_RETRY_TIMES) {
                if (getAvailableInternalMemorySize() / 1024 / 1024 < 2) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });


                } else {
                    // With at least 2 MiB free and no connection, a bad-network toast is posted
                    // through runOnUiThread so it shows on the main thread.
                    if (!NetCheckUtil.isNetworkConnected(activity)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, R.string.bad_network, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
            finishUpdate(activity);
        }
    }

    /**
     * Free bytes on the data partition, computed as available blocks times block size. The int
     * getters are widened to long before multiplying, so large partitions do not overflow.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Either fetches one zip or takes a shortcut. An empty URL moves to the next host. A zip with
     * the built-in name clears stored state and finishes. An existing file that matches the
     * recorded download name is extracted without downloading.
     */
    private void singleDownload(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            beginDownload(activity);
            return;
        }
        String fileName = RnDownloadUtil.getNameFromUrl(url);
        // When the server offers the built-in zip, no update is needed. Clearing the keys makes
        // getBundleFile return null and getBundleZip return the built-in name.
        if (checkServerVersionSame(fileName)) {
            SPUtil.getInstance(activity).putString(KEY_BUNDLE, "");
            SPUtil.getInstance(activity).putString(KEY_DOWNLOAD, "");
            SPUtil.getInstance(activity).putString(KEY_UNZIP, "");
            finishUpdate(activity);
            return;
        }

        File file = new File(getBundleDownloadRoot(activity), fileName);
        // A file with this name that was not recorded as a finished download is deleted, so the
        // download starts from scratch.
        if (file.exists()) {
            final String beforeName = SPUtil.getInstance(activity).getString(KEY_DOWNLOAD);
            if (fileName.equals(beforeName)) {
                unZipBundle(activity, file);
                return;
            } else {
                file.delete();
            }
        }
        LogUtil.i(TAG, "begin download url=" + url);
        RnDownloadUtil.get().download(url, getBundleDownloadRoot(activity), new RnDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Deletes the previously recorded zip when its name differs, so only one
                // downloaded zip is kept. The name is recorded only after success, which is what
                // lets the reuse check trust it.
                String beforeName = SPUtil.getInstance(activity).getString(KEY_DOWNLOAD);
                if (!TextUtils.isEmpty(beforeName) && !beforeName.equals(fileName)) {
                    File beforeFile = new File(getBundleDownloadRoot(activity), beforeName);
                    if (beforeFile.exists()) {
                        beforeFile.delete();
                    }
                }
                SPUtil.getInstance(activity).putString(KEY_DOWNLOAD, fileName);
                unZipBundle(activity, file);
            }

            @Override
            public void onDownloading(int progress) {
                // Download progress is passed to the callback unchanged.
                LogUtil.i(TAG, "download progress=" + progress);
                if (mUpdateCallback != null) {
                    mUpdateCallback.onUpdating(progress);
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                LogUtil.i(TAG, "onDownloadFailed " + e.getMessage());
                // While retries remain, the index goes back to -1 so beginDownload restarts at the
                // first host; mRetryTimes is increased in either case.
                if (mRetryTimes < MAX_RETRY_TIMES) {
                    mCurDownloadIndex = -1;
                }
                mRetryTimes += 1;

                beginDownload(activity);
            }
        });
    }

    /**
     * bundle和assets里是否同一版本
     */
    private static boolean checkServerVersionSame(String serverVersion) {
        try {
            LogUtil.i(TAG, "assets bundle=" + "hw-1.11.1-android(en).zip" + ",serverVersion=" + serverVersion);
            // Exact, case-sensitive comparison with the fixed built-in zip name. A null or
            // different name returns false, which lets a download or a stored bundle be used.
            return "hw-1.11.1-android(en).zip".equals(serverVersion) ? true : false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Skips extraction when the stored unzip path equals this zip's path, the extraction directory
     * is not empty, and the stored bundle file exists. In that case it resets the React host and
     * finishes.
     */
    private void unZipBundle(Activity activity, File file) {
        String unZipDir = getBundleDownloadRoot(activity) + UNZIP_DIR;
        String beforeUnZipName = SPUtil.getInstance(activity).getString(KEY_UNZIP);
        String beforeBundleName = SPUtil.getInstance(activity).getString(KEY_BUNDLE);
        File bundleFile = new File(beforeBundleName);
        if (beforeUnZipName.equals(file.getAbsolutePath()) && hasFiles(unZipDir) && bundleFile.exists()) {
            reloadJSBundle(activity, bundleFile);
            finishUpdate(activity);
            return;
        }

        RnUnZipUtil unZip = RnUnZipUtil.get();
        // On success, both the zip path and the bundle path are recorded before reloading, so the
        // next run can take the shortcut above.
        unZip.UnZipFolder(file, unZipDir, new RnUnZipUtil.OnUnZipListener() {
            @Override
            public void onUnZipSuccess(File bundleFile) {
                if (bundleFile != null) {
                    LogUtil.i(TAG, "UnZip success");
                    SPUtil.getInstance(activity).putString(KEY_UNZIP, file.getAbsolutePath());
                    SPUtil.getInstance(activity).putString(KEY_BUNDLE, bundleFile.getAbsolutePath());
                    reloadJSBundle(activity, bundleFile);
                } else {
                    // A success callback without a bundle file deletes the zip, so the next run
                    // downloads it again instead of reusing it.
                    if (file.exists()) {
                        file.delete();
                    }
                }
                finishUpdate(activity);
            }

            @Override
            public void onUnZipping(int progress) {
                // Adds 80 to extraction progress before reporting it, so an unzip progress of 15
                // reaches the callback as 95.
                progress += 80;
                LogUtil.i(TAG, "UnZip progress=" + progress);
                if (mUpdateCallback != null) {
                    mUpdateCallback.onUpdating(progress);
                }
            }

            @Override
            public void onUnZipFailed(Exception e) {
                LogUtil.i(TAG, "onUnZipFailed " + e.getMessage());
                // Deleting the zip on failure forces a fresh download on the next run.
                if (file.exists()) {
                    file.delete();
                }
                finishUpdate(activity);
            }
        });
    }

    /**
     * True when the path exists and, if it can be listed, holds at least one entry. A path that
     * exists but cannot be listed, such as a plain file, counts as true; a missing path counts as
     * false.
     */
    private boolean hasFiles(String dirPath) {
        File file = new File(dirPath);
        boolean hasFiles = false;
        if (file.exists()) {
            hasFiles = true;
            //文件夹里没文件
            if (file.listFiles() != null) {
                hasFiles &= file.listFiles().length > 0;
            }
        }
        return hasFiles;
    }

    /**
     * Returns the extracted bundle path to load, or null when no path is stored, the file is gone,
     * or the recorded download name equals the built-in zip name.
     */
    public static String getBundleFile(Context context) {
        String beforeName = SPUtil.getInstance(context).getString(KEY_DOWNLOAD);
        String beforeBundleName = SPUtil.getInstance(context).getString(KEY_BUNDLE);
        if (TextUtils.isEmpty(beforeBundleName) || (!new File(beforeBundleName).exists()) || checkServerVersionSame((beforeName))) {
            beforeBundleName = null;
        }
        LogUtil.i(TAG, "bundle update=" + beforeBundleName);
        return beforeBundleName;
    }

    /**
     * Applies the same checks as getBundleFile, but returns the recorded zip name when a bundle is
     * usable and the built-in zip name otherwise.
     */
    public static String getBundleZip(Context context) {
        String beforeName = SPUtil.getInstance(context).getString(KEY_DOWNLOAD);
        String beforeBundleName = SPUtil.getInstance(context).getString(KEY_BUNDLE);
        if (TextUtils.isEmpty(beforeBundleName) || (!new File(beforeBundleName).exists()) || checkServerVersionSame((beforeName))) {
            beforeBundleName = null;
        }
        return TextUtils.isEmpty(beforeBundleName) ? "hw-1.11.1-android(en).zip" : beforeName;
    }

    /**
     * Resets the React Native host only for an existing regular file; the file is only checked and
     * is not passed to initReact.
     */
    public void reloadJSBundle(Activity activity, File file) {
        if (file != null && file.exists() && file.isFile()) {
            LogUtil.i(TAG, "load js bundle");
            initReact(activity);
        } else {
            LogUtil.i(TAG, "reloadJSBundle error, file not exits");
        }
    }

    /**
     * Exceptions from the host reset are printed and swallowed, so callers such as finishUpdate
     * continue to onFinish.
     */
    private void initReact(Activity activity) {
        try {
            MainApplication mainApplication = MainApplication.getInstance();
            mainApplication.resetReactNativeHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a React host through initReact if the application has none, then notifies onFinish.
     */
    private void finishUpdate(Activity activity) {
        if (MainApplication.getInstance() == null) {
            activity.finish();
        }

        if (MainApplication.getInstance().mReactNativeHost == null) {
            initReact(activity);
        }

        if (mUpdateCallback != null) {
            mUpdateCallback.onFinish();
        }
    }


    /**
     * Shows the prompt on the UI thread. Later just finishes the run. Now finishes it, opens
     * ModoUpdateActivity with this instance and the callback, then closes the current activity.
     */
    public void reloadBundleDialog(Activity activity, File file) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.rn_update_title))
                .setMessage(activity.getResources().getString(R.string.rn_update_msg))
                .setNegativeButton(activity.getResources().getString(R.string.rn_update_next_time), (dialog, which) -> {
                    finishUpdate(activity);
                })
                .setPositiveButton(activity.getResources().getString(R.string.rn_update_immediately), (dialog, which) -> {
                    finishUpdate(activity);
                    ModoUpdateActivity.open(activity, file, this, mUpdateCallback);
                    activity.finish();
                })
                .show());
    }

    /**
     * onUpdating receives raw download progress and extraction progress plus 80; onFinish is
     * called only from finishUpdate.
     */
    public interface UpdateCallback {
        /**
         * 更新进度
         */
        void onUpdating(int progress);

        /**
         * 更新结束
         */
        void onFinish();
    }
}
