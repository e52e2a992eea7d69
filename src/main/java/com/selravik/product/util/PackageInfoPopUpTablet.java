/*
 * Builds a cancelable dialog that shows each child item as a table row: type, name, article
 * number, one column per package measure type, and a quantity. The constructor first scans all
 * items in getColumnCount to set the shared mShow flags. It then hides the header cells of unused
 * columns, and addData inflates one row per item and hides the same columns, so header and rows
 * stay aligned. Measures show metric text, or imperial text followed by metric in parentheses,
 * depending on AppConfigManager. The dialog height is capped at 550dp on taller screens.
 */
package com.selravik.product.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasure;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasureList;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.product.R;

import java.util.List;

public class PackageInfoPopUpTablet {
  /**
   * Created near the end of the constructor. The close listener and getDialogHeight read it, so
   * they depend on that assignment.
   */
  private Dialog mAlertDialog;
  private final TableLayout mPackageTable;
  /**
   * Read once at construction. A later change to the unit setting does not affect a dialog that
   * already exists.
   */
  private final boolean mMetric;
  /**
   * Each flag becomes true once any item has a measure of that type. Only getColumnCount sets
   * them, and nothing resets them.
   */
  private boolean mShowWidth = false, mShowHeight = false, mShowLength = false,
      mShowDiameter = false, mShowWeight = false;
  /**
   * Consumer pack number of the previous measure within the row being built. addData sets it back
   * to 1 after every row, so rows do not affect each other.
   */
  private int mPrevConsumerNumber = 1;

    public PackageInfoPopUpTablet(final Context context, List<RetailItemCommChild> items, String rowPlural){
        
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View pkg = inflater.inflate(R.layout.package_pop_up_layout, null, false);
        
        TextView packageTitle = (TextView) pkg.findViewById(R.id.title);
        packageTitle.setText(rowPlural);
        
        mPackageTable = (TableLayout)pkg.findViewById(R.id.package_info_table);     
        mMetric = AppConfigManager.getInstance().isMetric();
        
        ImageView crossIcon = (ImageView)pkg.findViewById(R.id.package_cross_icon);
        
        // The click handler reads mAlertDialog at click time. The field is assigned before the
        // dialog can be shown, so it is set by then.
        crossIcon.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();          
                
            }
        });
        // Must run before the visibility checks and before addData, since both read the flags it
        // sets.
        getColumnCount(items);
        
        TextView productWidth = (TextView)pkg.findViewById(R.id.product_width);
        TextView productHeight = (TextView)pkg.findViewById(R.id.product_height);
        TextView productLength = (TextView)pkg.findViewById(R.id.product_length);
        TextView productDiameter = (TextView)pkg.findViewById(R.id.product_diameter);
        TextView productWeight = (TextView)pkg.findViewById(R.id.product_weight);
        TextView widthrow = (TextView)pkg.findViewById(R.id.widthrow_head);
        TextView heightrow = (TextView)pkg.findViewById(R.id.heightrow_head);
        TextView lengthrow = (TextView)pkg.findViewById(R.id.lengthrow_head);
        TextView diameterrow = (TextView)pkg.findViewById(R.id.diameterrow_head);
        TextView weightrow = (TextView)pkg.findViewById(R.id.weightrow_head);
        // Hides header cells for columns no item uses. addData hides the matching cells in every
        // row so the columns line up.
        if(!mShowWidth){
            productWidth.setVisibility(View.GONE);
            widthrow.setVisibility(View.GONE);
        }
        if(!mShowDiameter){
            productDiameter.setVisibility(View.GONE);
            diameterrow.setVisibility(View.GONE);
        }
        if(!mShowHeight){
            productHeight.setVisibility(View.GONE);
            heightrow.setVisibility(View.GONE);
        }if(!mShowLength){
            productLength.setVisibility(View.GONE);
            lengthrow.setVisibility(View.GONE);
        }
        if(!mShowWeight){
            productWeight.setVisibility(View.GONE);
            weightrow.setVisibility(View.GONE);
        }
        
        // Rows go into mPackageTable, which is part of pkg, before pkg becomes the dialog's
        // content.
        addData(items, context);       
        
        mAlertDialog = new Dialog(context, R.style.package_popup_theme);
        mAlertDialog.setContentView(pkg);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        
        // Example: if pxFromDp gives 1100 px for 550dp, a 1920 px tall screen gets a 1100 px
        // dialog, while a 1000 px screen keeps the default height.
        int contentHeightInPx = (int) UiUtil2.pxFromDp(context, 550);
        int height = getDialogHeight();
        
        if(height > contentHeightInPx){
            WindowManager.LayoutParams layoutparms = new WindowManager.LayoutParams();
            layoutparms.copyFrom(mAlertDialog.getWindow().getAttributes());
            layoutparms.height = contentHeightInPx;
            mAlertDialog.getWindow().setAttributes(layoutparms);
        }
    }
    
    private int getDialogHeight(){
        
        DisplayMetrics metrics = new DisplayMetrics();
        // Uses the dialog's window manager, so it can only be called after mAlertDialog is
        // created.
        mAlertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        return metrics.heightPixels;
    }
    
    /**
     * Show the alert dialog.
     */
    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        } 
    }
    
    /**
     * Returns whether this dialog is currently showing.
     * 
     * @return true if the dialog is showing.
     */
    public boolean isShowing() {
        // mAlertDialog is always assigned by the time the constructor returns.
        return mAlertDialog.isShowing();
    }
    
    private void addData(List<RetailItemCommChild> items, Context context){
        
        // Rows follow the order of the list as given. Unlike PackageListAdapter, nothing here
        // sorts the items.
        for(RetailItemCommChild item : items){
            
            View row = LayoutInflater.from(context).inflate(R.layout.tablerow_layout, null, false);
            
            TextView productType = (TextView) row.findViewById(R.id.product_type);
            TextView productName = (TextView) row.findViewById(R.id.product_name);
            TextView productNumber = (TextView) row.findViewById(R.id.product_detail_article_number);
            TextView productWidth = (TextView)row.findViewById(R.id.product_measurement_width);
            TextView productHeight = (TextView)row.findViewById(R.id.product_measurement_height);
            TextView productLength = (TextView)row.findViewById(R.id.product_measurement_length);
            TextView productDiameter = (TextView)row.findViewById(R.id.product_measurement_diameter);
            TextView productWeight = (TextView)row.findViewById(R.id.product_measurement_weight);
            TextView productQuantity = (TextView)row.findViewById(R.id.product_measurement_quan);
            
            String type = item.getProductTypeName();
            type = UiUtil2.capitalizeFirstLetter(type);
            // An empty type leaves the view at whatever visibility the row layout declares.
            if (!TextUtils.isEmpty(type)) {
              productType.setText(type);
              productType.setVisibility(View.VISIBLE);
            }
            
            productName.setText(item.getProductName());
            productNumber.setText(UiUtil2.getFormattedArticle(item.getItemNo()));
            
            List<RetailItemCommPackageMeasure> packageMeasureList = null;
            RetailItemCommPackageMeasureList measuerList = item.getRetailItemCommPackageMeasureList();
            if (measuerList != null) {
              packageMeasureList = measuerList
                  .getRetailItemCommPackageMeasure();
            }
            
            // Applies the same flags used for the header cells, so every row has the same visible
            // columns.
            if(!mShowWidth){
                productWidth.setVisibility(View.GONE);
            }
            
            if(!mShowDiameter){
                productDiameter.setVisibility(View.GONE);
            }
            
            if(!mShowHeight){
                productHeight.setVisibility(View.GONE);
            }if(!mShowLength){
                productLength.setVisibility(View.GONE);
            }
            if(!mShowWeight){
                productWeight.setVisibility(View.GONE);
            }

            // "-" remains in any column for which this item has no measure of that type.
            String widthMeasure = "-";
            String heightMeasure = "-";
            String lengthMeasure = "-";
            String diameterMeasure = "-";
            String weightMeasure = "-";
            int typeQuantity = item.getQuantity();
            int itemType = 0;
            // Integer.parseInt throws NumberFormatException on a non-numeric value. An empty value
            // leaves the factor at 0, so the quantity shows 0.
            if(!TextUtils.isEmpty(item.getItemNumberOfPackages())){
                itemType = Integer.parseInt(item.getItemNumberOfPackages());
            }
            // Example: quantity 2 and "3" packages give a total of "6".
            itemType = typeQuantity * itemType;
            String totalQuantity = String.valueOf(itemType);
            int packageConsumerNumber;
                
            if(packageMeasureList != null){
                for(RetailItemCommPackageMeasure packageMeasure : packageMeasureList){

                    // Measures that are null or have no type are skipped entirely, so they neither
                    // fill a column nor change the quantity text.
                    if(packageMeasure != null && !TextUtils.isEmpty(packageMeasure.getPackageMeasureType())){

                        // A missing consumer pack number counts as 1, which is also the starting
                        // value of mPrevConsumerNumber.
                        if (!TextUtils.isEmpty(packageMeasure.getConsumerPackNumber())) {
                            packageConsumerNumber = Integer.parseInt(packageMeasure.getConsumerPackNumber());
                        } else {
                            packageConsumerNumber = 1;
                        }
                        
                        // The column's current text is passed in, so a measure from a later
                        // consumer pack is stacked under the earlier one instead of replacing it.
                        if("HEIGHT".equalsIgnoreCase(packageMeasure.getPackageMeasureType())){
                           heightMeasure = formatMeasurementString(packageConsumerNumber,heightMeasure,packageMeasure);                           
                        }
                        else if("LENGTH".equalsIgnoreCase(packageMeasure.getPackageMeasureType())){
                            lengthMeasure = formatMeasurementString(packageConsumerNumber,lengthMeasure,packageMeasure);                           
                        }
                        else if("DIAMETER".equalsIgnoreCase(packageMeasure.getPackageMeasureType())){
                            diameterMeasure = formatMeasurementString(packageConsumerNumber,diameterMeasure,packageMeasure);                           
                        }
                        else if("WEIGHT".equalsIgnoreCase(packageMeasure.getPackageMeasureType()) || "WEIGHT_GROSS".equalsIgnoreCase(packageMeasure.getPackageMeasureType())){
                            weightMeasure = formatMeasurementString(packageConsumerNumber,weightMeasure,packageMeasure);                           
                        }
                        else if("WIDTH".equalsIgnoreCase(packageMeasure.getPackageMeasureType())){
                            widthMeasure = formatMeasurementString(packageConsumerNumber,widthMeasure,packageMeasure);                          
                        }
                        
                        // Example: quantity 2 with measures on packs 1 then 2. At pack 2 the
                        // previous number is 1, so the total is reset to "2" and then becomes
                        // "2\n2". A third pack, 3, makes it "2\n2\n2".
                        if(mPrevConsumerNumber != packageConsumerNumber){
                            if(mPrevConsumerNumber == 1){
                                totalQuantity = String.valueOf(item.getQuantity());
                            }
                            totalQuantity += "\n";
                            totalQuantity += String.valueOf(item.getQuantity());
                            mPrevConsumerNumber = packageConsumerNumber;
                        }
                    }               
                }
            }
            
            productWidth.setText(widthMeasure);
            productHeight.setText(heightMeasure);
            productLength.setText(lengthMeasure);
            productQuantity.setText(totalQuantity);
            productDiameter.setText(diameterMeasure);
            productWeight.setText(weightMeasure);
            
            // Resets the row state so the next item starts again from consumer pack 1.
            mPrevConsumerNumber = 1;          
            mPackageTable.addView(row);
        }
   }    
    
    /**
     * Example: with consumerNumber 1 the earlier text is dropped and only the new value is
     * returned. With 2 and earlier text "10 cm", the result is "10 cm\n" plus the new value. With
     * 0 the earlier text is kept but no line break is added.
     */
    private String formatMeasurementString(int consumerNumber, String text, RetailItemCommPackageMeasure measureData) {

      // Callers already skip null measures, so this branch is only reached by a direct call with
      // null.
      if (measureData == null) {
        return "";
      }
      StringBuilder measureText = new StringBuilder();
      measureText.append(consumerNumber == 1 ? "" : text);
      if (consumerNumber > 1) {
        measureText.append("\n");
      }

      if (mMetric) {
        measureText.append(measureData.getPackageMeasureTextMetric());
      } else {
        measureText.append(measureData.getPackageMeasureTextImperial());
        measureText.append("\n(");
        measureText.append(measureData.getPackageMeasureTextMetric());
        measureText.append(")");
      }
      return measureText.toString();
    }
  /**
   * Sets the mShow flags from every measure of every item. The name aside, it returns nothing and
   * counts nothing. The flags only ever go from false to true.
   */
  private void getColumnCount(List<RetailItemCommChild> childItems){
      
      List<RetailItemCommPackageMeasure> packageMeasureList = null;
      RetailItemCommPackageMeasureList retailtItemPackageList;
      
      for(RetailItemCommChild item: childItems){          
          // Items without a measure list add no columns.
          if (item.getRetailItemCommPackageMeasureList() == null) {
            continue;
          }
          retailtItemPackageList = item.getRetailItemCommPackageMeasureList();
          packageMeasureList = retailtItemPackageList
                  .getRetailItemCommPackageMeasure(); 
          // A measure list object without an inner list gives an empty list, never null.
          for(RetailItemCommPackageMeasure packageMeasure:packageMeasureList){
              
              if(packageMeasure != null && !TextUtils.isEmpty(packageMeasure.getPackageMeasureType())){                
                  
                  // After a flag is set, continue skips the remaining type checks for this
                  // measure.
                  if("HEIGHT".equalsIgnoreCase(packageMeasure.getPackageMeasureType()) && !mShowHeight){
                      mShowHeight = true;
                      continue;
                  }
                  else if("WIDTH".equalsIgnoreCase(packageMeasure.getPackageMeasureType()) && !mShowWidth){
                      mShowWidth = true;
                      continue;
                  }
                  else if("LENGTH".equalsIgnoreCase(packageMeasure.getPackageMeasureType()) && !mShowLength){
                      mShowLength = true;
                      continue;
                  }
                  else if("DIAMETER".equalsIgnoreCase(packageMeasure.getPackageMeasureType())&& !mShowDiameter ){
                      mShowDiameter = true;
                      continue;
                  }
                  else if("WEIGHT".equalsIgnoreCase(packageMeasure.getPackageMeasureType()) 
                          || ("WEIGHT_GROSS".equalsIgnoreCase(packageMeasure.getPackageMeasureType()) && !mShowWeight)){
                      mShowWeight = true;
                      continue;
                  }                  
              }                    
          }
      }
  }
}
