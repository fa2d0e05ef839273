package com.oblaza.android.view.dashboard2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.log.Logger2;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.request.ReportCampaignRequest;
import com.oblaza.android.net.response.FeedbackSubmitResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.view.activity.QuestionaryActivity;

import java.util.Map;

import retrofit2.b_2;

/**
 * Two-button prompt: the left button opens QuestionaryActivity, the right one records a skip and
 * may report a campaign.
 */
public final class FeedbackDialog extends android.support.v4.app.h implements View.OnClickListener {

   private View view;
   private TextView leftButton;
   private TextView rightButton;
   private TextView messageView;

   public static FeedbackDialog R() {
      return new FeedbackDialog();
   }

   @Override public final View a(LayoutInflater inflater, ViewGroup container) {
      this.view = inflater.inflate(R.layout.questionary_popup, container, false);
      f.requestWindowFeature(1);
      // ColorDrawable(0) is fully transparent, leaving the layout's own background as the only
      // visible one.
      f.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.leftButton = (TextView) this.view.findViewById(R.id.txtLeft);
      this.rightButton = (TextView) this.view.findViewById(R.id.txtRight);
      this.messageView = (TextView) this.view.findViewById(R.id.txtPopupMessage);
      this.leftButton.setSelected(true);
      this.leftButton.setOnClickListener(this);
      this.rightButton.setOnClickListener(this);
      c = false;
      if(f != null) {
         this.f.setCancelable(false);
      }
      return this.view;
   }

   public final void onClick(View view) {
      switch (view.getId()) {
         case R.id.txtLeft:
         // Each button flips its own selected flag before acting; the flag is not read back here.
         this.leftButton.setSelected(leftButton.isSelected()?false:true);
            a(new Intent(this.j(), QuestionaryActivity.class));
         a(false);
         break;
         case R.id.txtRight:
            this.rightButton.setSelected(rightButton.isSelected()?false:true);
         // Recorded before the report, so the skip stands even when no campaign exists or the call
         // fails.
         AppSettings.getInstance(this.j()).skipQuestionary();
         String url = AppUtils.getCampaign(j());
         if(!TextUtils.isEmpty(url)){
            Logger2.getInstance().d("calling config api");
            Map<String, String> headers=AppUtils.getHeaders(j());
            ReportCampaignRequest reportCampaignRequest =new ReportCampaignRequest(url,AppUtils.getClientId(j()));
            APIInterface apiInterface = ApiClient.createRetrofit().a(APIInterface.class);
            b_2<FeedbackSubmitResponse> versionCall = apiInterface.doReportCampaign(reportCampaignRequest,headers);
            // Asynchronous; both outcomes are only logged, and the code below does not wait for
            // them.
            versionCall.a(new retrofit2.d<FeedbackSubmitResponse>() {
               @Override
               public final void a( b_2<FeedbackSubmitResponse> call,  retrofit2.l<FeedbackSubmitResponse> response) {
                  Logger2.getInstance().d("success URL: "+call.e().a.toString());
               }
               @Override
               public final void a( b_2<FeedbackSubmitResponse> call,  Throwable t) {
                 Logger2.getInstance().d("Failure: "+t.getMessage());
               }
            });

         }
         // Reached on both paths, whether or not a report was sent.
         this.a(false);
         break;
      }
   }
}
