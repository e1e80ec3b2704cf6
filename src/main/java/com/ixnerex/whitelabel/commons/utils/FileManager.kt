package com.ixnerex.whitelabel.commons.utils

import android.content.Context
import android.net.Uri
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * This class implements the file management through the internal directory.
 */
class FileManager(private val context: Context) {

    /**
     * Save file into internal storage in the given folder
     *
     * @param content Content of the file.
     * @param folderName Folder name in which file will be saved.
     * @param fileName File name that will be saved.
     *
     * @return the URI of the saved file.
     */
    fun saveFile(content: ByteArray, folderName: String? = null, fileName: String): Uri {
        return saveFileUsingInternalDir(content, folderName, fileName)
    }

    /**
     * Get file
     *
     * @param folderName Folder name in which file will be found.
     * @param fileName File name that will be found.
     *
     * @return the File object
     */
    fun getFile(folderName: String? = null, fileName: String): File {

        // With a folder name the file sits in the private directory from getDir; without one it
        // sits directly in filesDir.
        return folderName?.let {
            File(context.getDir(folderName, Context.MODE_PRIVATE), fileName)
        }
                ?: run {
                    File(context.filesDir, fileName)
                }
    }

    /**
     * Get folder
     *
     * @param folderName Folder name
     *
     * @return the folder object
     */
    fun getFolder(folderName: String): File {
        // getDir creates the folder if it does not exist yet.
        val dirFolder = context.getDir(folderName, Context.MODE_PRIVATE)

        return dirFolder
    }

    private fun saveFileUsingInternalDir(content: ByteArray, folderName: String?, fileName: String): Uri {

        var file = getFile(folderName, fileName)
        // Any existing file is removed first, so the new content never mixes with old bytes.
        if (file.exists()) {
            file.delete()
        }

        // Builds the same path as getFile above.
        file = folderName?.let {
            File(context.getDir(folderName, Context.MODE_PRIVATE), fileName)
        }
                ?: run {
                    File(context.filesDir, fileName)
                }

        file.createNewFile()

        val fos = FileOutputStream(file)

        val bos = BufferedOutputStream(fos)
        bos.write(content)
        // Closing also flushes the buffered bytes into the file before its URI is returned.
        bos.close()

        return Uri.fromFile(file)
    }
}
