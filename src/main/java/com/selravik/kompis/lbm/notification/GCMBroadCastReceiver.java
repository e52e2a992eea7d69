/*
 * Turns an incoming cloud push message into a local notification, tying it to an offer when the
 * message names one. The title, text, offer id and message id are read from the extras into
 * fields. Then it either flags a stored offer as new, fetches an unknown offer from the SDK and
 * stores it, or shows a plain notification for an id of zero or less. The fields are shared with
 * the asynchronous fetch callback, which reads them when it runs.
 */
package com.selravik.kompis.lbm.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.content.offer.model.Offer;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.models.LBMOfferModel;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.utils.LBMNotification;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GCMBroadCastReceiver extends WakefulBroadcastReceiver
{
	public static final String	COUPON_COME_FROM_SPLASH	= "coupon_come_from_splash";
	public static final String	MESSAGE_ID	= "push_message_id";
	public static final String	COUPON_COUNT	= "coupon_count";
	public static final String	COUPON_ID	= "coupon_id";
	public static final String	WELCOME_COUPON_COUNT	= "WELCOME_COUPON_COUNT";
	public static final String	WELCOME_COUPON_ID	= "WELCOME_COUPON_ID";
	public static final String COUPON_SHOW_POPUP = "coupon_show_popup"; 
	
	private final String	TAG	= GCMBroadCastReceiver.class.getSimpleName();
	private final Bus		mBus	= IkeaApplication.mBus;
	private Context		mCtx;
	private int mOfferID = 0;
	private String mNotificationTitle = "";
	private String mMessageId = "";
	private String mNotificationText = "";
	
	@Override
	public IBinder peekService(Context myContext, Intent service)
	{
		return super.peekService(myContext, service);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		L.I(TAG, "something was received.");
		
		// Both checks must pass; otherwise the push is dropped and no notification appears.
		if(LBMEngine.getInstance().isLBMSupported(context) && VMob.isInitialized())
		{
			mCtx = context;
			String action = intent.getAction();
			if (action.equals("com.google.android.c2dm.intent.RECEIVE"))
			{
				Bundle bundle = intent.getExtras();
				String mOffer = "";
				
				// Keys match without regard to case. Each value is turned into text by
				// concatenation, so a null value becomes the text "null". Keys not listed here are
				// ignored.
				for (String key : bundle.keySet())
				{
					Object value = bundle.get(key);
					String _value = ""+value;
					if(key.equalsIgnoreCase("notificationTitle"))
					{
						mNotificationTitle = _value;
					}
					if(key.equalsIgnoreCase("offerId"))
					{
						mOffer = _value;
					}
					if(key.equalsIgnoreCase("notificationText"))
					{
						mNotificationText = _value;
					}
					if(key.equalsIgnoreCase("mId"))
					{
						mMessageId = _value;
						L.D(TAG,"Push Message ID : "+ mMessageId);
					}
				}				
				LBMOffers lOffers = LBMOffers.i(context);
				// With no offerId key, or an empty one, nothing is shown at all.
				if(!TextUtils.isEmpty(mOffer))
				{
					try
					{
						mOfferID = Integer.parseInt(mOffer);
					}catch (Exception e)
					{
						// A non-numeric id such as "abc" falls back to 0 and is then handled as a
						// general message.
						mOfferID = 0;
					}
					if(mOfferID > 0)
					{
						// Example: offerId "42" parses to 42. If offer 42 is already stored it is
						// reused here; otherwise it is requested from the SDK below.
						if(lOffers.isOfferExitsByID(String.valueOf(mOfferID)))
						{
							LBMOfferModel lbmOfferModel = lOffers.getOfferById(String.valueOf(mOfferID));
							lbmOfferModel.setIsNew(true);
							try
							{
								// A failed save is only logged; the notification below still
								// appears.
								lOffers.updateLBMOffer(lbmOfferModel);
							}catch(IOException e)
							{
								e.printStackTrace();
							}
							LBMNotification.i(context.getApplicationContext()).showNotification(mOfferID, mNotificationTitle, mNotificationText, mMessageId);
							L.I(TAG,"  Offer exits NotificationTitle "+mNotificationTitle);
							L.I(TAG,"  Offer exits NotificationText "+mNotificationText);
							L.I(TAG,"  Offer exits ID "+mOfferID);
						}
						else
						{
							// These are the fields requested for the fetched offer before it is
							// parsed into a stored model.
							Offer.Field[] filed = 
								{
										Offer.Field.ID,
										Offer.Field.TITLE,
										Offer.Field.START_DATE,
										Offer.Field.END_DATE,
										Offer.Field.DESCRIPTION,
										Offer.Field.IMAGE,
										Offer.Field.GIFTED_ID,
										Offer.Field.INSTANCE_ID,
										Offer.Field.IS_ACTIVE,
										Offer.Field.DAILY_START_TIME,
										Offer.Field.DAILY_END_TIME,
										Offer.Field.DAYS_OF_WEEK_AVAILABLE,
										Offer.Field.WEIGHT,
										Offer.Field.TERMS_AND_CONDITIONS
								};	
							VMob.getInstance().getOffersManager().getOffer(mOfferID, "", filed, new VMob.ResultCallback<Offer>()
							{
								@Override
								public void onSuccess(Offer result)
								{
									// This runs later, after onReceive has returned, so the
									// notification uses whatever values the fields hold at that
									// time.
									L.D(TAG, "onSuccess to get offer : "+result.toString());
									L.D("details are", "Push Coupon Id" +result.getId());			
									L.D("details are", "Push Coupon title " +result.getTitle());
									L.D("details are", "Push Coupon start date " +result.getStartDate());
									L.D("details are", "Push Coupon End date " +result.getEndDate());
									L.D("details are", "Push Coupon Weight " +result.getWeight());
									
									LBMOfferModel lbmOfferModel = lOffers.parseLBMOfferModel(result);
									try{
										// If adding the offer throws, the exception is printed and
										// no notification is shown.
										lOffers.addLBMOffer(lbmOfferModel);
										IkeaApplication.setOfferList(lbmOfferModel.getOfferTitle());
										LBMNotification.i(context.getApplicationContext()).showNotification(mOfferID, mNotificationTitle, mNotificationText, mMessageId);
										L.I(TAG,"  Offer  NotificationTitle "+mNotificationTitle);
										L.I(TAG,"  Offer NotificationText "+mNotificationText);
										L.I(TAG,"  Offer ID "+mOfferID);
										L.I(TAG,"  Offer Title "+lbmOfferModel.getOfferTitle());
									}catch (Exception e)
									{
										e.printStackTrace();
									}									
								}
								@Override
								public void onFailure(VMobException e)
								{
									// On failure only a log line is written, and this push shows
									// no notification.
									L.D(TAG, "onFailure to get offer");
								}
							});
						}						
					}
					else
					{
						// This is reached for a parsed id of zero or less, and that id is passed
						// on unchanged as the notification's offer id.
						LBMNotification.i(context.getApplicationContext()).showNotification(mOfferID, mNotificationTitle, mNotificationText, mMessageId);
						L.I(TAG," General  NotificationTitle "+mNotificationTitle);
						L.I(TAG,"  General NotificationText "+mNotificationText);
					}
				}								
			}
		}	
	}
}
