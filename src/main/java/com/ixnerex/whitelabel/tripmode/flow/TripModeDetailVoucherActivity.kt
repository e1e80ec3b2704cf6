/*
 * Shows a PDF voucher from a local file path passed in the launching intent and lets the user
 * share it. getIntent packs the path and toolbar title as extras, and innerOnCreate reads them,
 * loads the file into the PDF view and finishes at once when no path is present. The share menu
 * item is made visible in the load callback. Selecting it builds a FileProvider URI from the
 * stored path and opens a send chooser.
 */
package com.ixnerex.whitelabel.tripmode.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.core.content.FileProvider

import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.tripmode.databinding.ActivityTripModeDetailVoucherBinding

import java.io.File

class TripModeDetailVoucherActivity : AbstractActivity() {

    private lateinit var binding: ActivityTripModeDetailVoucherBinding

    /**
     * Kept from the intent so shareVoucher can rebuild the file URI; null means no path was
     * passed.
     */
    private var fileUri: String? = null

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        binding = ActivityTripModeDetailVoucherBinding.inflate(layoutInflater)
        super.innerOnCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolBar.title = intent.extras?.getString(TITLE)
        setSupportActionBar(binding.toolBar)
        binding.toolBar.setNavigationOnClickListener { finish() }
        val uri = intent.extras?.getString(FILE_URI)
        fileUri = uri
        if (uri != null) {
            binding.pdfView.fromFile(File(uri))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .spacing(10)
                .onError {
                }
                .onLoad {
                    // The safe call covers a menu that holds no share item yet.
                    val item = binding.toolBar.menu.findItem(com.ixnerex.whitelabel.commons.R.id.share)
                    item?.isVisible = true
                }
                .load()
        } else {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menuInflater.inflate(com.ixnerex.whitelabel.commons.R.menu.wl_webview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == com.ixnerex.whitelabel.commons.R.id.share) {
            shareVoucher()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun shareVoucher() {
        fileUri?.let {
            try {
                // Throws IllegalArgumentException when the path lies outside the provider's
                // configured roots, and the catch turns that into closing the screen.
                val uri = FileProvider.getUriForFile(
                    this,
                    packageName + ".commons.fileprovider",
                    File(it)
                )
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // Lets the receiving app read the content URI without file permissions.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "application/pdf"
                startActivity(Intent.createChooser(intent, null))
            } catch (ex: Exception) {
                finish()
            }

        } ?: finish()
    }

    companion object {
        private const val FILE_URI = "FILE_URI"
        private const val TITLE = "title"

        /**
         * title defaults to empty, which gives an empty toolbar title.
         */
        fun getIntent(
            context: Context,
            fileUri: String,
            title: String = ""
        ): Intent =
            Intent(context, TripModeDetailVoucherActivity::class.java)
                .apply {
                    putExtra(FILE_URI, fileUri)
                    putExtra(TITLE, title)
                }
    }
}
