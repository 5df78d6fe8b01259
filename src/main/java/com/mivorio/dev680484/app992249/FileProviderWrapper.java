package com.mivorio.dev680484.app992249;

import android.support.v4.content.FileProvider;

/**
 * Wrapper class for FileProvider.
 */
public class FileProviderWrapper extends FileProvider {
}
