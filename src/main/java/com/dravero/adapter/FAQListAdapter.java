/*
 * Shows a list of question-and-answer cells where each answer starts hidden and a tap on the cell
 * toggles it. Binding joins an answer's lines, renders them as HTML with tappable links and
 * collapses the cell. Expanding colors the title and, after the next layout pass, reports the row
 * position and the answer's height to the FAQListener given at construction. Collapsing hides the
 * answer and restores the title color.
 */
package com.dravero.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravero.DTO.FaqAnswer;
import com.dravero.R;
import com.dravero.app.DriveModeApplication;
import com.dravero.utils.Logs;

import java.util.ArrayList;

public class FAQListAdapter extends RecyclerView.Adapter<FAQListAdapter.FAQViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private ArrayList<FaqAnswer> mFaqAnswers;
    private FAQListener mListener;

    /**
     * The list is stored as given, not copied, so later changes to it appear only when rows are
     * rebound. A null list is allowed and yields no rows.
     */
    public FAQListAdapter(ArrayList<FaqAnswer> faqAnswers, FAQListener listener) {
        mFaqAnswers = faqAnswers;
        mListener = listener;
    }

    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FAQViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(final FAQViewHolder holder, int position) {

        FaqAnswer faqAnswer = mFaqAnswers.get(position);
        StringBuilder stringBuilder = new StringBuilder();
        // Each line gets a trailing newline, but Html.fromHtml treats newlines as whitespace, so
        // visible line breaks come only from HTML tags inside the lines.
        for (String line : faqAnswer.getDescription()) {
            stringBuilder.append(line).append("\n");
        }

        holder.titleText.setText(faqAnswer.getTitle());
        holder.descText.setText(Html.fromHtml(stringBuilder.toString()));
        holder.descText.setMovementMethod(LinkMovementMethod.getInstance());
        // Every bind starts collapsed, so a recycled holder never keeps the expanded answer of the
        // row it showed before.
        holder.descText.setVisibility(View.GONE);

        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.descText.getVisibility() == View.GONE) {
                    holder.descText.setVisibility(View.VISIBLE);
                    Logs.writeEvent(TAG, "Height of textview: " + holder.descText.getHeight() + holder.descText.getPaddingBottom());
                    holder.titleText.setTextColor(ContextCompat.getColor(DriveModeApplication.mContext, R.color.att_blue));
                    // The height is read once the shown answer has been laid out; it includes the
                    // answer's padding.
                    holder.descText.post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is read when the runnable runs. If the data changed in
                            // between, it can be NO_POSITION (-1), which is passed on as is.
                            mListener.onCellExpanded(holder.getAdapterPosition(), holder.descText.getHeight());
                        }
                    });
                } else {
                    holder.descText.setVisibility(View.GONE);
                    holder.titleText.setTextColor(ContextCompat.getColor(DriveModeApplication.mContext, R.color.black_for_alert));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return (mFaqAnswers == null) ? 0 : mFaqAnswers.size();
    }


    class FAQViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentView;
        TextView descText;
        TextView titleText;

        FAQViewHolder(View itemView) {
            super(itemView);
            // The cell layout must hold these three ids, and parentView must be a LinearLayout or
            // the cast throws.
            parentView = (LinearLayout) itemView.findViewById(R.id.parentView);
            titleText = (TextView) itemView.findViewById(R.id.questionTitle);
            descText = (TextView) itemView.findViewById(R.id.questionDescription);
        }
    }

    public interface FAQListener {
        void onCellExpanded(int position, int height);
    }
}
