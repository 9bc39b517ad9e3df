/*
 * Applies a batch of SAC code records to local storage through the ContentResolver. Active records
 * are inserted with their columns, and inactive ones are deleted by Id. Each record is handled on
 * its own. An exception is logged with the record's sacCode and the loop continues, so a batch can
 * end up partly applied.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;

import com.drateno.knowledge.model.SacCode;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.util.AppLogger;

import java.util.List;

public class SacProvider {
	
	private Context context;
	private static String tag  = "SACProvider";
	public SacProvider (Context context){
		this.context = context;
	}
	
	/**
	 * A null or empty list returns at once without any provider call.
	 */
	public void saveSacCodes(List<SacCode> sacCodes){
		
		if(sacCodes == null || sacCodes.size()<=0){
			return;
		}
		for(SacCode sacCode:sacCodes){
			ContentValues values = new ContentValues();
			values.put("Id", sacCode.getId());
			values.put("sacCode", sacCode.getSacCode());
			values.put("serviceCode", sacCode.getServiceCode());
			values.put("sectionCode", sacCode.getSectionCode());
			values.put("headingCode", sacCode.getHeadingCode());
			values.put("tariffCode", sacCode.getTariffCode());
			values.put("sectionDescription", sacCode.getSectionDescription());
			// The heading column takes getServiceHeading, and headingCode takes getHeadingCode, so
			// the two are easy to confuse.
			values.put("heading", sacCode.getServiceHeading());
			values.put("serviceDescription", sacCode.getServiceDescription());
			values.put("gstRate", sacCode.getGstRate());
			values.put("cgstRate", sacCode.getCgstRate());
			values.put("sgstRate", sacCode.getSgstRate());
			// The try wraps each record separately, so one failing insert or delete does not stop
			// the records after it.
			try {
				// Active codes are stored, inactive ones are removed
				if(sacCode.isActive()){
					context.getContentResolver().insert(ContentContract.Sac.sacUri, values);
				}else{
					// The delete matches on Id alone, and the values built above are not used on
					// this path.
					String whereClause = "Id = ? ";
					String[] whereArgs = new String[] { String.valueOf(sacCode.getId()) };
					context.getContentResolver().delete(ContentContract.Sac.sacUri, whereClause, whereArgs);
				}
			} catch(Exception e) {
				AppLogger.logErrorWithException(tag,"insert failed for service :" + sacCode.getSacCode(), e);
			}		
		}
	}
	
}
