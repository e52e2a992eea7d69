/*
 * Fills the expandable support section with one link row per PDF attachment of a product and of
 * its child items. init clears the fold-out, gathers documents from the two private helpers and
 * sorts them. It then inflates a row for each document whose localized type is known, labelling it
 * with the product name and an item-number suffix. Each link carries its attachment as a view tag,
 * so a tap logs the file open and posts an OpenPDFEvent with the attachment URL. The section
 * header stays hidden unless at least one row is added.
 */
package com.selravik.kompis.view.funkychunks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.products.model.RetailItemCommAttachment;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.products.RetailItemCommAttachmentDoc;
import com.selravik.kompis.products.event.OpenPDFEvent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

class DocumentsChunk extends ExpandableChunk {

    private static final String DOCUMENTS_CHUNK = "DOCUMENTS_CHUNK";

    DocumentsChunk(@NonNull Context context, @NonNull View componentFlipper,
            @NonNull LinearLayout componentPopup) {
        // Sections of this kind start collapsed.
        super(context, false, componentFlipper, componentPopup);
    }

    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.support;
    }

    @Override
    @NonNull
    protected String getStateKey() {
        return DOCUMENTS_CHUNK;
    }

    @Override
    @Nullable
    public String init(@NonNull RetailItemCommunication retailItemCommunication,
            boolean fromSL) {
        // Clearing first keeps repeated init calls from stacking duplicate rows, and the header
        // stays hidden until a row is actually added below.
        mFoldOutView.removeAllViews();
        mFlipperView.setVisibility(View.GONE);
        List<RetailItemCommAttachmentDoc> attachmentDocs =
                getAttachmentDocuments(retailItemCommunication);
        // The parent's own documents come first, then those of its children;
        // getAttachmentDocuments returns a new LinkedList, so appending to it touches nothing
        // else.
        attachmentDocs.addAll(getChildAttachmentDocuments(retailItemCommunication));

        // One listener is shared by every link. It acts only on views whose tag is an attachment,
        // and each row sets that tag below.
        final View.OnClickListener onClickListener = v -> {
            if (v.getTag() instanceof RetailItemCommAttachment) {
                final RetailItemCommAttachment attachment = (RetailItemCommAttachment) v.getTag();
                UsageTracker.i().fileOpen(attachment.getAttachmentType(), attachment.getAttachmentUrl());
                BusHelper.post(new OpenPDFEvent(attachment.getAttachmentUrl()));
            }
        };

        String attachmentType;
        TextView pdfTitle;
        TextView pdfDesc;
        TextView pdfTxt;
        View item;

        // Holds the type of the previous rendered row, compared case-insensitively, so consecutive
        // documents of one type show the title once; count numbers only the rows actually added.
        String idToCompare = "";
        int count = 0;

        // Sorted by the documents' own Comparable order. Only adjacent entries of the same type
        // share a title, so the grouping depends on this order.
        Collections.sort(attachmentDocs);

        for (final RetailItemCommAttachmentDoc retailItemCommAttachmentDoc : attachmentDocs) {
            item = LayoutInflater.from(mContext)
                    .inflate(R.layout.product_details_chunk_item, mFoldOutView, false);
            attachmentType = UiUtil2.getLocalizeString(mContext,
                    retailItemCommAttachmentDoc.getRetailItemCommAttachment().getAttachmentType());
            // A document whose type has no localized string is skipped entirely and does not
            // advance count.
            if (attachmentType != null) {
                pdfTitle = (TextView) item.findViewById(R.id.title);
                pdfDesc = (TextView) item.findViewById(R.id.details);

                pdfTxt = (TextView) item.findViewById(R.id.link);

                if (attachmentType.equalsIgnoreCase(idToCompare)) {
                    pdfTitle.setVisibility(View.GONE);
                } else {
                    // The unmodified type is remembered for the comparison, and underscores become
                    // spaces only in the displayed title.
                    idToCompare = attachmentType;
                    attachmentType = attachmentType.replace("_", " ");
                    pdfTitle.setText(attachmentType);
                }
                final StringBuffer sb = new StringBuffer();
                // In right-to-left languages the suffix leads and is followed by a space.
                // Otherwise it follows the product type directly and relies on its own leading
                // space, as in 'NAME TYPE (…)'.
                if (LocaleUtil.isLanguageRTLSupported()) {
                    sb.append(retailItemCommAttachmentDoc.getPdfSuffix());
                    sb.append(' ');
                    sb.append(retailItemCommunication.getProductName());
                    sb.append(' ');
                    sb.append(retailItemCommunication.getProductTypeName());
                    sb.append('\n');
                } else {
                    sb.append(retailItemCommunication.getProductName());
                    sb.append(' ');
                    sb.append(retailItemCommunication.getProductTypeName());
                    sb.append(retailItemCommAttachmentDoc.getPdfSuffix());
                    sb.append('\n');
                }
                pdfTxt.setText(sb);

                pdfTxt.setTag(retailItemCommAttachmentDoc.getRetailItemCommAttachment());
                pdfTxt.setVisibility(View.VISIBLE);
                // Each link gets a distinct id: DOWNLOAD_LINK_UNIQUE_ID plus its position among
                // the added rows, so 0, 1, 2 and so on.
                pdfTxt.setId(ProductDetailsBaseFragment.DOWNLOAD_LINK_UNIQUE_ID + count);
                count++;
                pdfTxt.setOnClickListener(onClickListener);
                pdfDesc.setVisibility(View.GONE);
                mFoldOutView.addView(item);
                // After the last document the download hint is appended as a row with an empty
                // title, which showInfoView hides. If any document was skipped for a null type,
                // count never reaches the size and the hint is not added.
                if (count == attachmentDocs.size()) {
                    final String infoTitle = "";
                    final String downloadInfo = mContext.getString(R.string.downlaod_doc_info)
                            + "\n";
                    showInfoView(infoTitle, downloadInfo);
                }
                mFlipperView.setVisibility(View.VISIBLE);
            }
        }

        // Always null; this section yields no value for the caller.
        return null;
    }

    /**
     * Returns attachment documents
     *
     * @param retailItemCommunication
     * @return attachmentDocuments
     */
    @NonNull
    private List<RetailItemCommAttachmentDoc> getAttachmentDocuments(
            @NonNull RetailItemCommunication retailItemCommunication) {
        final List<RetailItemCommAttachmentDoc> attachmentDocs = new LinkedList<>();

        if (retailItemCommunication.getRetailItemCommAttachmentList() != null) {
            final List<RetailItemCommAttachment> itemCommAttachmentList =
                    retailItemCommunication.getRetailItemCommAttachmentList()
                            .getRetailItemCommAttachment();
            if (itemCommAttachmentList != null) {
                for (final RetailItemCommAttachment itemAttachment : itemCommAttachmentList) {
                    String pdfForSuffix = "";

                    final String itemNo = retailItemCommunication.getItemNo();
                    // Documents are created only when the product has a non-empty item number;
                    // with none, all of its attachments are dropped.
                    if (!TextUtils.isEmpty(itemNo)) {
                        try {
                            // The suffix is the pdf_caps_for string filled with the formatted item
                            // number and wrapped in ' (…)'. If formatting throws, the suffix stays
                            // empty but the document is still added.
                            pdfForSuffix = String.format(" (%1$s)",
                                    mContext.getString(R.string.pdf_caps_for,
                                            UiUtil2.getFormattedArticle(itemNo)));
                        } catch (UnknownFormatConversionException e) {
                            Timber.e(e, "Unable to format item: %s", retailItemCommunication.getItemNo());
                        }
                        attachmentDocs.add(
                                new RetailItemCommAttachmentDoc(pdfForSuffix, itemAttachment));
                    }
                }
            }
        }
        return attachmentDocs;
    }

    /**
     * Returns documents for child items
     *
     * @param retailItemCommunication
     * @return attachmentDocuments
     */
    @NonNull
    private List<RetailItemCommAttachmentDoc> getChildAttachmentDocuments(
            @NonNull RetailItemCommunication retailItemCommunication) {
        final List<RetailItemCommAttachmentDoc> attachmentDocs = new LinkedList<>();

        if (retailItemCommunication.getRetailItemCommChildList() != null) {
            final List<RetailItemCommChild> retailItemCommChilds =
                    retailItemCommunication.getRetailItemCommChildList().getRetailItemCommChild();
            if (retailItemCommChilds != null) {
                for (final RetailItemCommChild itemChild : retailItemCommChilds) {
                    // Null children and children without an attachment list are skipped.
                    if (itemChild != null
                            && itemChild.getRetailItemCommAttachmentList() != null
                            && itemChild.getRetailItemCommAttachmentList().getRetailItemCommAttachment() != null) {
                        final List<RetailItemCommAttachment> itemCommAttaches =
                                itemChild.getRetailItemCommAttachmentList().getRetailItemCommAttachment();
                        if (itemCommAttaches != null) {
                            for (final RetailItemCommAttachment itemAttachment : itemCommAttaches) {
                                // Child item numbers are not checked for emptiness here. When a
                                // child's suffix fails to format, no document is added for that
                                // attachment.
                                final String itemNo = itemChild.getItemNo();
                                try {
                                    final String pdfForSuffix = " (" +
                                            mContext.getString(R.string.pdf_caps_for, UiUtil2.getFormattedArticle(itemNo))
                                            + ")";
                                    attachmentDocs.add(new RetailItemCommAttachmentDoc(
                                                    pdfForSuffix,
                                                    itemAttachment));
                                } catch (UnknownFormatConversionException e) {
                                    Timber.e(e);
                                }
                            }
                        }
                    }
                }
            }
        }

        return attachmentDocs;
    }
}
