/*
 * Builds the support section that lists downloadable documents for a product. It collects one
 * entry per attachment of the item and of each child item, giving each a suffix made from the item
 * number. It then sorts the entries and inflates a clickable link row for each one. Clicking a
 * link records a file-open event and posts an OpenPDFEvent with the attachment URL. The section
 * header stays hidden until at least one row has been added.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.products.model.RetailItemCommAttachment;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.product.R;
import com.selravik.product.RetailItemCommAttachmentDoc;
import com.selravik.product.event.OpenPDFEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

class DocumentsChunk extends ExpandableChunk {
	private static final String DOCUMENTS_CHUNK = "DOCUMENTS_CHUNK";
	/**
	 * The cast binds before the remainder, so the base lies between -255 and 255. It is fixed
	 * once, when the class is loaded.
	 */
	private static final int DOWNLOAD_LINK_UNIQUE_ID = (int) System.currentTimeMillis() % 256;

	DocumentsChunk(Context context, View view, LinearLayout foldOutView) {
		super(context, false, view, foldOutView);
	}

	@Override
	protected int getTitleRes() {
		return R.string.support;
	}

	/**
	 * Clears any rows from an earlier call and hides the header, so a product with no usable
	 * attachments shows no section. The fromSL flag is not read here. The method always returns
	 * null.
	 */
	public String init(RetailItemCommunication retailItemCommunication, final boolean fromSL) {
		mFoldOutView.removeAllViews();
		mFlipperView.setVisibility(View.GONE);
		List<RetailItemCommAttachmentDoc> retailItemCommAttachmentDocList = getAttachmentDocuments(retailItemCommunication);
		// The lists returned by the two helpers are new LinkedLists, so appending child documents
		// to the first list is allowed.
		retailItemCommAttachmentDocList.addAll(getChildAttachmentDocuments(retailItemCommunication));


		// One listener is shared by all links. It reads the attachment from the view tag that the
		// loop sets, and ignores views with any other tag.
		final View.OnClickListener downloadListener = v -> {
			if (v.getTag() instanceof RetailItemCommAttachment) {
				RetailItemCommAttachment attachment = (RetailItemCommAttachment) v.getTag();
				UsageTracker.i().fileOpen(attachment.getAttachmentType(), attachment.getAttachmentUrl());
				BusHelper.post(new OpenPDFEvent(attachment.getAttachmentUrl()));
			}
		};

		// Uses the natural ordering of RetailItemCommAttachmentDoc. The repeated-title check below
		// only collapses titles of entries that end up next to each other.
		Collections.sort(retailItemCommAttachmentDocList);
		View v;
		String previousType = "";
		int downloadDocCount = 0;
		for (RetailItemCommAttachmentDoc retailItemCommAttachmentDoc : retailItemCommAttachmentDocList) {
			v = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mFoldOutView, false);
			String item = UiUtil2.getLocalizeString(mContext, retailItemCommAttachmentDoc.getRetailItemCommAttachment().getAttachmentType());
			// Types with no localized string are skipped without adding a row. The counter is then
			// not incremented, so downloadDocCount can no longer reach the list size and the
			// trailing info row is not added.
			if (item == null) {
				continue;
			}
			TextView textView = (TextView) v.findViewById(R.id.title);
			TextView detailsView = (TextView) v.findViewById(R.id.details);
			TextView linkView = (TextView) v.findViewById(R.id.link);

			// The comparison ignores case. If two adjacent entries both resolve to
			// "Assembly_instructions", the second row hides its title, and the first shows it as
			// "Assembly instructions".
			if (item.equalsIgnoreCase(previousType)) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(item.replace("_", " "));
				previousType = item;
			}
			StringBuffer stBuffer = new StringBuffer();
			// For right-to-left languages the suffix goes first, followed by a space. Otherwise no
			// space is inserted before the suffix, because the suffixes built below already begin
			// with a space, as in " (...)".
			if (LocaleUtil.isLanguageRTLSupported()) {
				stBuffer.append(retailItemCommAttachmentDoc.getPdfSuffix()).append(' ').append(retailItemCommunication.getProductName()).append(' ').append(retailItemCommunication.getProductTypeName()).append('\n');
			} else {
				stBuffer.append(retailItemCommunication.getProductName()).append(' ').append(retailItemCommunication.getProductTypeName()).append(retailItemCommAttachmentDoc.getPdfSuffix()).append('\n');
			}

			linkView.setText(stBuffer);

			linkView.setTag(retailItemCommAttachmentDoc.getRetailItemCommAttachment());
			linkView.setVisibility(View.VISIBLE);
			// Link ids run base+0, base+1 and so on, in row order, giving each link its own id
			// within this section.
			linkView.setId(DOWNLOAD_LINK_UNIQUE_ID + downloadDocCount++);
			linkView.setOnClickListener(downloadListener);

			detailsView.setVisibility(View.GONE);

			mFoldOutView.addView(v);

			// Runs only after the last entry has produced a row, so the download hint is appended
			// once, below all the links.
			if (downloadDocCount == retailItemCommAttachmentDocList.size()) {
				showInfoView("", mContext.getString(R.string.downlaod_doc_info) + NEWLINE_STRING);
			}

			mFlipperView.setVisibility(View.VISIBLE);
		}
		return null;
	}

	/**
	 * Wraps each attachment of the item itself with a suffix built from the item number. That
	 * number is the same on every pass, so an empty item number skips every attachment. A null
	 * attachment list yields an empty list.
	 */
	private List<RetailItemCommAttachmentDoc> getAttachmentDocuments(final RetailItemCommunication pRetailItemCommunication) {
		List<RetailItemCommAttachmentDoc> retailItemCommAttachmentDocList = new LinkedList<>();

		if (pRetailItemCommunication.getRetailItemCommAttachmentList() == null) {
			return retailItemCommAttachmentDocList;
		}

		String productName;
		for (RetailItemCommAttachment retailItemCommAttachment : pRetailItemCommunication.getRetailItemCommAttachmentList().getRetailItemCommAttachment()) {
			productName = pRetailItemCommunication.getItemNo();

			if (TextUtils.isEmpty(productName)) {
				continue;
			}

			String pdfFortStr;
			try {
				// If formatting the localized text throws UnknownFormatConversionException, the
				// attachment is still added, with an empty suffix.
				pdfFortStr = String.format(" (%1$s)", mContext.getString(R.string.pdf_caps_for, UiUtil2.getFormattedArticle(productName)));
			} catch (UnknownFormatConversionException e) {
				pdfFortStr = "";
				Timber.e(e, "Unable to format item: %s", pRetailItemCommunication.getItemNo());
			}

			retailItemCommAttachmentDocList.add(new RetailItemCommAttachmentDoc(pdfFortStr, retailItemCommAttachment));
		}
		return retailItemCommAttachmentDocList;
	}

	/**
	 * Does the same for child items, using each child's own item number. Null children and
	 * children without an attachment list are skipped. Unlike the parent case, an attachment whose
	 * suffix fails to format is dropped, because the add call sits inside the try.
	 */
	private List<RetailItemCommAttachmentDoc> getChildAttachmentDocuments(final RetailItemCommunication pRetailItemCommunication) {
		List<RetailItemCommAttachmentDoc> retailItemCommAttachmentDocList = new LinkedList<>();

		if (pRetailItemCommunication.getRetailItemCommChildList() == null) {
			return retailItemCommAttachmentDocList;
		}

		String productName;
		for (RetailItemCommChild retailItemCommChild : pRetailItemCommunication.getRetailItemCommChildList().getRetailItemCommChild()) {
			if (retailItemCommChild == null) {
				continue;
			}
			if (retailItemCommChild.getRetailItemCommAttachmentList() == null) {
				continue;
			}
			for (RetailItemCommAttachment retailItemCommAttachment : retailItemCommChild.getRetailItemCommAttachmentList().getRetailItemCommAttachment()) {
				productName = retailItemCommChild.getItemNo();
				String pdfFortStr = null;
				try {
					pdfFortStr = " (" + mContext.getString(R.string.pdf_caps_for, UiUtil2.getFormattedArticle(productName)) + ")";
					retailItemCommAttachmentDocList.add(new RetailItemCommAttachmentDoc(pdfFortStr, retailItemCommAttachment));
				} catch (UnknownFormatConversionException e) {
					Timber.e(e);
				}
			}
		}
		return retailItemCommAttachmentDocList;
	}


	@Override
	protected String getStateKey() {
		// This key names the boolean entry that ExpandableChunk writes into the shared state
		// Bundle.
		return DOCUMENTS_CHUNK;
	}
}
