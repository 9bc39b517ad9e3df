/*
 * Applies a batch of HSN code records to local storage through the ContentResolver. Each active
 * record is inserted with all its columns, and each inactive one is deleted by its Id. Records are
 * handled one at a time. A failure on one record is logged and the loop moves on, so a batch can
 * be partly applied.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;

import com.drateno.knowledge.model.HsnCode;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.util.AppLogger;

import java.util.List;

public class HsnProvider {
	
	private Context context;
	private static String tag  = "HSNProvider";

	public HsnProvider (Context context){
		this.context = context;
	}
	
	
	/**
	 * A null or empty list returns at once without touching the provider.
	 */
	public void saveHsnCodes(List<HsnCode> hsnCodes){
		
		if(hsnCodes == null || hsnCodes.size()<=0){
			return;
		}
		for(HsnCode hsnCode:hsnCodes){
			ContentValues values = new ContentValues();
			values.put("Id", hsnCode.getId());
			values.put("hsnCode", hsnCode.getHsnCode());
			// Column names do not always follow the getter names: chapter takes getChapterCode,
			// and rateOfGSTCompensationCess takes getGstCompensationCess.
			values.put("chapter", hsnCode.getChapterCode());
			values.put("headingCode", hsnCode.getHeadingCode());
			values.put("productCode", hsnCode.getProductCode());
			values.put("chapterName", hsnCode.getChapterName());
			values.put("subHeading", hsnCode.getSubHeading());
			values.put("description", hsnCode.getDescription());
			values.put("gstRate", hsnCode.getGstRate());
			values.put("cgstRate", hsnCode.getCgstRate());
			values.put("sgstRate", hsnCode.getSgstRate());
			values.put("rateOfGSTCompensationCess", hsnCode.getGstCompensationCess());
			// The try sits inside the loop, so an exception from one insert or delete stops only
			// that record. The log line names the record's hsnCode.
			try {
				// Active codes are stored, inactive ones are removed
				if(hsnCode.isActive()){
					context.getContentResolver().insert(ContentContract.Hsn.hsnUri, values);
				}else {
					// The delete matches on Id alone, and the values built above go unused on this
					// path.
					String whereClause = "Id = ? ";
					String[] whereArgs = new String[] { String.valueOf(hsnCode.getId()) };
					context.getContentResolver().delete(ContentContract.Hsn.hsnUri, whereClause, whereArgs);
				}
			} catch(Exception e) {
				AppLogger.logErrorWithException(tag,"insert failed for product :" + hsnCode.getHsnCode(), e);
			}		
		}
	}
	
}
