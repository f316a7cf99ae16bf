/*
 * Turns a list of CustomListItem entries into pages for the Android print framework by placing the
 * items into PrintView objects and drawing each view as one PDF page. onLayout rebuilds the
 * document and the PageAttributes from the chosen media size. It then creates PrintView objects
 * until every item is placed and reports one page per view. onWrite starts a fresh
 * PrintedPdfDocument, draws as bitmaps the views whose page index falls in a requested range, and
 * writes the result to the destination descriptor. onWrite depends on an earlier onLayout for
 * printAttributes and printViews, and clearResources releases both the document and the views.
 */
package com.gartalio.listwizard

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import android.util.Log
import androidx.core.view.drawToBitmap
import com.gartalio.listwizard.ui.model.CustomListItem
import java.io.FileOutputStream

class ListDocumentAdapter(
    val context: Context,
    val list: List<CustomListItem>
) : PrintDocumentAdapter() {
    /**
     * Document from the latest layout or write; onWrite treats null as no layout having happened.
     */
    var pdf: PdfDocument? = null
    /**
     * Attributes of the latest layout, reused by onWrite so the rebuilt document has the same page
     * setup.
     */
    private var printAttributes: PrintAttributes? = null
    var currentPage: PdfDocument.Page? = null

    @Suppress("PropertyName")
    val TAG = "ListDocumentAdapter"
    /**
     * One view per output page, in page order; a view's index becomes its PDF page number.
     */
    var printViews = mutableListOf<PrintView>()

    /**
     * Page geometry shared by every PrintView of one layout; the 7 x 10 inch defaults apply when
     * the media size is missing.
     */
    data class PageAttributes(
        val dpi: Int = 150,
        val pageWidthInches: Double = 7.0,
        val pageHeightInches: Double = 10.0,
        val numItems: Int = 0
    ) {
        // 72 PostScript points per inch
        val postscriptWidth = (pageWidthInches * 72.0).toInt()
        // Truncated to whole points, so 8.5 x 11 inches gives 612 x 792.
        val postscriptHeight = (72.0 * pageHeightInches).toInt()
        // A square page counts as portrait.
        val isPortrait = pageHeightInches >= pageWidthInches

        val columns = 1
        override fun toString(): String {
            return "$pageWidthInches X $pageHeightInches ($columns col) with $numItems items"
        }
    }

    var pageAttributes = PageAttributes()
        set(value) {
            field = value
            Log.d(TAG, "printer new attributes: ${field}")
        }

    /**
     * Each step catches and logs its own exception, so the later steps still run and the fields
     * are still nulled.
     */
    fun clearResources() {
        printViews.clear()

        try {
            currentPage?.let { pdf?.finishPage(it) }
        } catch (e: Exception) {
            Log.w(TAG, "failed clear resources", e)
        }

        try {
            pdf?.close()
        } catch (e: Exception) {
            Log.w(TAG, "failed clear resources", e)
        } finally {
            pdf = null
            currentPage = null
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "printer OnStart")
    }

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?,
        extras: Bundle?
    ) {
        Log.d(TAG, "printer OnLayout: $newAttributes")

        cancellationSignal?.setOnCancelListener(object : CancellationSignal.OnCancelListener {
            override fun onCancel() {
                Log.d(TAG, "layout cancelled")
                callback?.onLayoutCancelled()
            }
        })

        // Drops the views and document of any earlier layout, since the framework calls onLayout
        // again whenever the print attributes change.
        clearResources()

        pdf = PrintedPdfDocument(context, newAttributes!!)
        printAttributes = newAttributes

        // Media sizes are in thousandths of an inch, so 8500 mils becomes 8.5 inches.
        val pageWidth = newAttributes.mediaSize?.widthMils?.toDouble()?.div(1000) ?: 7.0
        val pageHeight = newAttributes.mediaSize?.heightMils?.toDouble()?.div(1000) ?: 10.0
        pageAttributes = PageAttributes(
            pageWidthInches = pageWidth,
            pageHeightInches = pageHeight,
            numItems = list.size
        )

        // Each PrintView takes items from startingItem on, and the index advances by the count it
        // returns; the loop ends once all items are placed or the layout is cancelled.
        var startingItem = 0
        while (startingItem < list.size && cancellationSignal?.isCanceled != true) {
            Log.d(TAG, "preparing view for items $startingItem+/${list.size}")

            val pv = PrintView(context, list, pageAttributes)
            startingItem += pv.withNextItems(startingItem)

            printViews.add(pv)
        }

        // An empty list, or a cancellation before the first view, leaves startingItem at 0.
        if (startingItem == 0) {
            callback?.onLayoutFailed("Nothing to print")
            return
        }

        val printInfo = PrintDocumentInfo.Builder("MyPrintView")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(printViews.size)
            .build()

        if (cancellationSignal?.isCanceled == true) return

        // Passing true marks the layout as changed, so the framework requests a new write.
        callback?.onLayoutFinished(printInfo, true)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        Log.d(TAG, "printer OnWrite: ${pages?.joinToString()}")

        if (pdf == null) {
            callback?.onWriteFailed("no layout")
            return
        }
        // Each write starts a new document, so a second write after one layout (a preview, then
        // the print) does not add the pages again.
        pdf?.close()
        pdf = PrintedPdfDocument(context, printAttributes!!)

        cancellationSignal?.setOnCancelListener(object : CancellationSignal.OnCancelListener {
            override fun onCancel() {
                Log.d(TAG, "printer cancelled")
                callback?.onWriteCancelled()
            }
        })

        // This pass only logs ranges that reach past the page count; it does not clip or reject
        // them.
        if (pages != null) {
            for (pageRange: PageRange in pages) {
                if (pageRange.end > printViews.size) {
                    Log.w(TAG, "printer requesting more pages than available")
                    break
                }
            }
        }

        // Pairs each view with page info numbered by its index and sized in points from the
        // current attributes.
        printViews.mapIndexed { index, printView ->
            PdfDocument.PageInfo.Builder(
                pageAttributes.postscriptWidth,
                pageAttributes.postscriptHeight,
                index
            ).create() to printView
        }.forEach { (pageInfo, printView) ->
            if (cancellationSignal?.isCanceled == true || pages == null) return@forEach

            for (pageRange: PageRange in pages) {
                // PageRange bounds are inclusive, and the break below draws a view only once even
                // when several ranges cover its index.
                if (pageRange.start <= pageInfo.pageNumber && pageInfo.pageNumber <= pageRange.end) {
                    try {
                        val page = pdf!!.startPage(pageInfo)
                        drawPdfView(page!!, printView)
                        pdf!!.finishPage(page)
                        currentPage = page
                    } catch (e: Exception) {
                        Log.e(TAG, "failed create pdf page ${pageInfo.pageNumber} on write", e)
                        clearResources()
                        callback?.onWriteFailed("failed create page ${pageInfo.pageNumber}")
                        return
                    }

                    break
                }
            }
        }

        try {
            if (cancellationSignal?.isCanceled == true) return

            if (destination?.fileDescriptor == null) return

            if (!destination.fileDescriptor.valid()) return

            if (pdf == null) throw Exception("pdf is null")

            pdf!!.writeTo(FileOutputStream(destination.fileDescriptor))

            // The requested ranges are reported as written, as only their pages were drawn.
            callback?.onWriteFinished(pages ?: arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            Log.e(TAG, "write failed", e)
            clearResources()
            callback?.onWriteFailed(e.message)
        }
    }

    /**
     * Releases the views and the document when the print job ends.
     */
    override fun onFinish() {
        super.onFinish()
        clearResources()
    }

    /**
     * Renders the laid-out view to a bitmap and scales it to fill the canvas clip bounds, then
     * returns the item count the view reports as drawn.
     */
    private fun drawPdfView(
        page: PdfDocument.Page,
        printView: PrintView
    ): Int {
        Log.d(TAG, "canvas: ${page.canvas.width} X ${page.canvas.height}")
        val bmp = printView.drawToBitmap()
        page.canvas.drawBitmap(bmp, null, page.canvas.clipBounds, null)
        return printView.numberItemsDrawn
    }
}
