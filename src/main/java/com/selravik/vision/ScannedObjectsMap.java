/*
 * Gathers repeated scanner readings, keyed by their article number string. Once a reading has been
 * seen at least twice, it picks out the one seen most often. addObject is called for each reading,
 * getValidHit asks for a winner, and clear resets the counts.
 */
package com.selravik.vision;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class ScannedObjectsMap {

    private static final int HITS_BEFORE_VALID = 2;

    private final HashMap<String, ScannedObject> mScannedObjects;

    ScannedObjectsMap(){
        mScannedObjects = new HashMap<>();
    }

    boolean addObject(String scannerResult, int barcodeType) {
        ArticleNumber articleNumber;
        if (TextUtils.isEmpty(scannerResult)) return false;
        // Strings that form a valid URL are kept whole as URL codes; anything else is parsed by
        // ArticleNumberExtractor.
        if (URLUtil.isValidUrl(scannerResult)) {
            articleNumber = new ArticleNumber(scannerResult, ArticleNumber.CodeType.URL);
        } else {
            articleNumber = new ArticleNumberExtractor(scannerResult).getArticleNumber();
        }
        String code = articleNumber.getArticleNumber();
        // Readings with no extracted number are rejected unless they are URLs, so unparsed text
        // never enters the counts.
        if (TextUtils.isEmpty(code)
                && articleNumber.getCodeType() != ArticleNumber.CodeType.URL) {
            return false;
        }
        // Repeated codes only bump the count; the stored object keeps the article number and
        // barcode type from the first reading.
        if (mScannedObjects.containsKey(code)) {
            mScannedObjects.get(code).increaseHits();
        } else {
            mScannedObjects.put(code, new ScannedObject(articleNumber, barcodeType));
        }
        return true;
    }

    ScannedObject getValidHit() {
        final List<ScannedObject> objectList = new ArrayList<>(mScannedObjects.values());
        if (objectList.isEmpty()) return null;

        // Sorting ascending by hits and then reversing puts the highest count first; on a tie, the
        // pick depends on HashMap iteration order. Example: A read twice and B once gives A; both
        // read once gives null.
        Collections.sort(objectList);
        Collections.reverse(objectList);
        ScannedObject likeliestHit = objectList.get(0);
        if (likeliestHit.getHits() >= HITS_BEFORE_VALID) {
            return likeliestHit;
        }
        return null;
    }

    void clear() {
        mScannedObjects.clear();
    }

    int size() {
        return mScannedObjects.size();
    }
}
