/*
 * Lists translation history from a live Realm collection; each row shows both texts, their
 * language labels and buttons to speak, copy, favorite, delete or open full screen. Speak, copy
 * and favorite are handled here by adapter position, while delete and full screen go to the
 * hosting MainActivity, so the context passed to the constructor must be that activity. Favorite
 * changes are written in a Realm transaction, and because item edits do not rebind rows, the row
 * switches its own icon.
 */
package com.minovo.translate.Adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovo.translate.Activitys.MainActivity;
import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.Model.SubjectModel;
import com.minovo.translate.R;
import com.minovo.translate.Utils.Speech;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

public class AdapterHistory extends RealmRecyclerViewAdapter<HistoryModel, AdapterHistory.CardViewHolder> {
    public Context context;
    public Realm realm;
    public SubjectModel historySubject;

    public AdapterHistory(Context context,  OrderedRealmCollection<HistoryModel> realmHistory, SubjectModel historySubject, Realm realm) {
        // Auto-update is on for inserts and removals. Item-level updates are off, so field edits
        // do not rebind rows.
        super(realmHistory, true, false);
        this.realm = realm;
        this.context = context;
        this.historySubject = historySubject;
    }

    /**
     * Reads the row's translated text and target language code and hands both to a new Speech
     * task, which is started right away and not kept.
     */
    public void speechItem(int position) {
        HistoryModel item = getItem(position);
        new Speech(item.getToText(), item.getToLangCode()).execute();
    }

    /**
     * Puts data on the system clipboard with the label "copy". It returns false instead of
     * throwing when getting the service or setting the clip fails, so callers can report the
     * result.
     */
    @SuppressLint("WrongConstant")
    public boolean copyToClipboard(Context context, String data) {
        try {
            // Below API level 11 only the older text-setting clipboard call exists; later levels
            // take a ClipData.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(data);
            } else {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", data);
                clipboard.setPrimaryClip(clip);
            }
            return true;
        } catch (Exception e) {
            return false;

        }
    }

    /**
     * Copies the translated text of the row and reports the outcome in a long toast.
     */
    private void handleCopy(int position) {
        HistoryModel item = getItem(position);
        if (copyToClipboard(context, item.getToText())) {
            Toast.makeText(context, "Copy Success ", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Copy Failed ", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Toggles the flag inside a write transaction, because Realm refuses changes to managed
     * objects made outside one.
     */
    public void updateItemFavorite(int position) {
        HistoryModel item = getItem(position);
        realm.beginTransaction();
        item.setFavories(!item.isFavories());
        realm.commitTransaction();

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHistory.CardViewHolder cardViewHolder,final int position) {
        HistoryModel item = getItem(position);
        cardViewHolder.bind(context, item, position);
    }


    @NonNull
    @Override
    public AdapterHistory.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_history, parent, false);


        return new AdapterHistory.CardViewHolder(v);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        public TextView textFrom;
        public TextView textTo;
        public TextView langFrom;
        public TextView langTo;
        public RelativeLayout btnSpeak;
        public RelativeLayout btnCopy;
        public RelativeLayout btnDelete;
        public RelativeLayout btnFavourite;
        public RelativeLayout btnFull;
        public ImageView imgFavourite;
        public int position;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            textFrom = itemView.findViewById(R.id.textFrom);
            textTo = itemView.findViewById(R.id.textTo);
            langFrom = itemView.findViewById(R.id.fromLange);
            langTo = itemView.findViewById(R.id.toLange);
            btnFavourite = itemView.findViewById(R.id.btnFavorite);
            btnSpeak = itemView.findViewById(R.id.btnSpeaker);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnCopy = itemView.findViewById(R.id.btnCopy);
            btnFull = itemView.findViewById(R.id.btnFullScreen);
            imgFavourite = itemView.findViewById(R.id.img);
        }

        /**
         * Runs on every bind and replaces earlier listeners, so a recycled row acts on its new
         * item.
         */
        public void bind(Context context, HistoryModel item, int position) {
            this.position = position;
            textFrom.setText(item.getFromText());
            textTo.setText(item.getToText());
            langFrom.setText("IN "+ item.getFromLangText());
            langTo.setText("IN "+item.getToLangText());
            // getAdapterPosition is read at click time, so a row that has moved since binding
            // still acts on its current entry.
            btnSpeak.setOnClickListener(v -> speechItem(getAdapterPosition()));
            // Icon follows the stored flag: one drawable when the entry is a favorite, the other
            // when it is not.
            imgFavourite.setImageResource(item.isFavories() ? R.drawable.caqhbqatrzw : R.drawable.jdfvfipatdoiuclezx);
            btnFavourite.setOnClickListener(v ->{
                // Sets the icon for the flag's next value before toggling, since the edit will not
                // rebind the row. For example, a favorite row gets the non-favorite drawable and
                // then its flag becomes false.
                imgFavourite.setImageResource(item.isFavories() ? R.drawable.jdfvfipatdoiuclezx : R.drawable.caqhbqatrzw);
                updateItemFavorite(getAdapterPosition());
            } );
            btnCopy.setOnClickListener(v -> {
                handleCopy(getAdapterPosition());
            });
            // Delete passes the item itself and full screen passes its creation timestamp; both
            // require the context to be a MainActivity.
            btnDelete.setOnClickListener(v -> {
                ((MainActivity)context).deleteItem(item);
            });
            btnFull.setOnClickListener(v -> {
                ((MainActivity)context).handleFullScreen(item.getCreateAtTimeStamp());
            });
        }

    }
}
