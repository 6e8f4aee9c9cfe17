/*
 * Binds a points leaderboard in which each row has a rank badge or number, a name, a score, and a
 * progress bar scaled against a shared maximum. The rank comes from the item's rank_no string, not
 * its position. maxPoints is set in the constructor or through setMaxPoints and is read on every
 * bind.
 */
package com.garvolor.esapp.mvp.ui.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ScoreRank;

import java.util.List;

public final class ScoreRankListAdapter extends BaseQuickAdapter<ScoreRank, BaseViewHolder> {
    
    /**
     * This is the progress bar maximum for all rows. With max 200, a user with 50 points fills a
     * quarter of the bar.
     */
    private int maxPoints;
    
    public ScoreRankListAdapter(int maxPoints, List<ScoreRank> list) {
        super(R.layout.layout_score_rank_item, list);
        this.maxPoints = maxPoints;
    }
    
    @Override
    protected void convert(BaseViewHolder helper, ScoreRank item) {
        if (item.getRank_no() != null) {
            // Both plain and zero-padded forms, such as "1" and "01", map to the same medal. Other
            // strings, such as "4" or "04", are shown as text.
            switch (item.getRank_no()) {
                case "1":
                case "01":
                    helper.setText(R.id.tv_rank_num, "");
                    helper.setImageResource(R.id.iv_rank_num, R.mipmap.ic_score_rank_one);
                    break;
                case "2":
                case "02":
                    helper.setText(R.id.tv_rank_num, "");
                    helper.setImageResource(R.id.iv_rank_num, R.mipmap.ic_score_rank_two);
                    break;
                case "3":
                case "03":
                    helper.setText(R.id.tv_rank_num, "");
                    helper.setImageResource(R.id.iv_rank_num, R.mipmap.ic_score_rank_three);
                    break;
                default:
                    helper.setText(R.id.tv_rank_num, item.getRank_no());
                    // Clearing the image stops a recycled row from keeping a medal.
                    helper.setImageBitmap(R.id.iv_rank_num, null);
            }
        } else {
            // A null rank_no is passed to setText as is and also clears the image.
            helper.setText(R.id.tv_rank_num, item.getRank_no());
            helper.setImageBitmap(R.id.iv_rank_num, null);
        }
        helper.setText(R.id.tv_rank_name, item.getName());
        helper.setText(R.id.tv_rank_score, String.valueOf(item.getPoints()));
        ProgressBar view = (ProgressBar) helper.getView(R.id.pb_rank);
        // The max is set before the progress so the value is measured against the current maximum.
        view.setMax(maxPoints);
        view.setProgress(item.getPoints());
    }
    
    /**
     * The change applies only to rows bound afterwards; rows already on screen keep the old
     * maximum until they are rebound.
     */
    public final void setMaxPoints(int points) {
        this.maxPoints = points;
    }
}
