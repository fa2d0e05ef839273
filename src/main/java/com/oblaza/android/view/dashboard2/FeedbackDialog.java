/*
 * Dialog with two choices, built from the questionary_popup layout, that can't be cancelled. The
 * left choice opens QuestionaryActivity, and the right choice marks feedback as submitted. The
 * right choice also sends a report-campaign request when a user id is stored. Both choices dismiss
 * the dialog right away; the network call runs asynchronously and only logs its outcome.
 */
package com.oblaza.android.view.dashboard2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.request.ReportCampaignRequest;
import com.oblaza.android.net.response.FeedbackSubmitResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.view.activity.QuestionaryActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedbackDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener {

   private View view;
   private TextView leftButton;
   private TextView rightButton;
   private TextView messageView;

   /**
    * No arguments are set, so the dialog needs nothing in its fragment arguments.
    */
   public static FeedbackDialog newInstance() {
      return new FeedbackDialog();
   }

   public final void showDialog(FragmentManager manager) {
      // The fixed tag lets the FragmentManager find this dialog by name.
      show(manager, "feedback_dialog");
   }

   @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.view = inflater.inflate(R.layout.questionary_popup, container, false);
      // A window feature has to be requested before the dialog's content is set, which is why this
      // happens while the view is created.
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      // A fully transparent window background leaves the layout's own background as the only
      // visible one.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      this.leftButton = this.view.findViewById(R.id.txtLeft);
      this.rightButton = this.view.findViewById(R.id.txtRight);
      this.messageView = this.view.findViewById(R.id.txtPopupMessage);
      // The left choice starts highlighted.
      this.leftButton.setSelected(true);
      this.leftButton.setOnClickListener(this);
      this.rightButton.setOnClickListener(this);
      // Set on the fragment and on its Dialog, so back presses and outside touches don't close it.
      setCancelable(false);
      if(getDialog() != null) {
         this.getDialog().setCancelable(false);
      }
      return this.view;
   }

   public final void onClick(View view) {
      switch (view.getId()) {
         case R.id.txtLeft:
         // The selection flips just before the dialog closes.
         this.leftButton.setSelected(!leftButton.isSelected());
            startActivity(new Intent(this.getActivity(), QuestionaryActivity.class));
         dismiss();
         break;
         case R.id.txtRight:
            this.rightButton.setSelected(!rightButton.isSelected());
         // The flag is stored first, so it is set even with no user id or when the request fails.
         AppSettings.getInstance(this.getActivity()).setFeedbackSubmitted();
         String userId = AppSettings.getInstance(getActivity()).getUserId();
         // An empty or null user id skips the network request entirely.
         if(!TextUtils.isEmpty(userId)){
            AppLogger.getInstance().debug("calling config api");
            Map<String, String> headers=AppUtils.buildRequestHeaders(getActivity());
            ReportCampaignRequest reportCampaignRequest =new ReportCampaignRequest(userId,"21200");
            APIInterface apiInterface = ApiClient.createRetrofit().create(APIInterface.class);
            Call<FeedbackSubmitResponse> campaignCall = apiInterface.doReportCampaign(reportCampaignRequest,headers);
            // enqueue runs the request off the calling thread; both callbacks only log, and
            // nothing refers back to the dismissed dialog.
            campaignCall.enqueue(new Callback<FeedbackSubmitResponse>() {
               @Override
               public final void onResponse( Call<FeedbackSubmitResponse> call,  Response<FeedbackSubmitResponse> response) {
                  AppLogger.getInstance().debug("success URL: "+call.request().url().toString());
               }
               @Override
               public final void onFailure( Call<FeedbackSubmitResponse> call,  Throwable t) {
                 AppLogger.getInstance().debug("Failure: "+t.getMessage());
               }
            });

         }
         // Dismisses without waiting for the response.
         this.dismiss();
         break;
      }
   }
}
