package com.selravik.kompis.extendedcontent;

import com.selravik.kompis.user.IkeaFamilyActivity;

/**
 * EC Family benefits activity
 */
public class ECIkeaFamilyActivity extends IkeaFamilyActivity {
}
