// Stand-in for the rn-fetch-blob npm package's FileProvider subclass (the npm package is not built here).
package com.RNFetchBlob.Utils;

public class FileProvider extends androidx.core.content.FileProvider {
}
