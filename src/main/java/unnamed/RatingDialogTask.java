/*
 * Builds and shows the rating hint dialog on the calling thread. The view is inflated from a
 * layout and given the general rating text, and then its four controls are wired. The stars icon
 * and the like text share one listener that records the like and opens the app details; dislike
 * opens feedback, and cancel only dismisses. After showing, the shown flag in RatingPrompt is set
 * back to 0.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norbelor.screenlock.R;

final class RatingDialogTask implements Runnable {
    final Context context;
    RatingDialogTask(Context context){
        this.context=context;
    }
    
    @Override
    public void run() {
        DialogBuilder builder = new DialogBuilder(this.context);
        builder.setTitleId(R.drawable.transparent);
        builder.setCancelable(true);
        LayoutInflater factory  = LayoutInflater.from(this.context);
        View view = factory.inflate(R.layout.dialog_rating_hint, null);
        builder.setView(view);
        ((TextView)view.findViewById(R.id.desc)).setText(R.string.hint_rating_for_general);
        View iconStars = view.findViewById(R.id.icon_stars);
        View textLike = view.findViewById(R.id.like);
        View textdislike = view.findViewById(R.id.dislike);
        View cancel = view.findViewById(R.id.cancel);

        // The listeners need the created dialog so they can dismiss it, so creation must come
        // before the wiring.
        final Dialog dlg = builder.create();

        LikeClickListener likeClick=new LikeClickListener(this, dlg);
        iconStars.setOnClickListener(likeClick);
        textLike.setOnClickListener(likeClick);
        textdislike.setOnClickListener(new FeedbackClickListener(this, dlg));
        cancel.setOnClickListener(new DismissClickListener(this, dlg));
        builder.setOnCancelListener(new RatingCancelListener(this));
        
        dlg.show();
        // Resetting right after show means the guard in showRatingIfNeeded only blocks calls made
        // during this run, and a later call shows the dialog again.
        RatingPrompt.sRatingShown=0;
    }
}
