/*
 * Handles a click in the director list: it takes the name at the clicked position from the current
 * web video's directors and passes it to the info view's searchActor.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;

final class DirectorClickListener implements AdapterView.OnItemClickListener {
    final WebVideoInfoView infoView;

    DirectorClickListener(WebVideoInfoView webVideoInfoView) {
        this.infoView = webVideoInfoView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
        WebVideoInfo webVideoInfo = webVideo == null ? null : webVideo.getVideoInfo();
        // A missing video, info or director list, or a position outside the list, is ignored, so
        // the get call cannot go out of range.
        if (webVideoInfo != null && webVideoInfo.directors != null && i >= 0 && i < webVideoInfo.directors.size()) {
            WebVideoInfoView.searchActor(this.infoView, (String) webVideoInfo.directors.get(i));
        }
    }
}
