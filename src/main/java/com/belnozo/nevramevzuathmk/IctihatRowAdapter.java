/*
 * Binds Precedent records from a list onto the rows of a list view. Each row's child views are
 * looked up once and kept in a ViewHolder in the row's tag. When the list is empty, the adapter
 * still reports one row and draws it invisible, so the list keeps a single blank placeholder. Each
 * visible row shows the record's fields and shows or hides a favorite marker. It also gets a click
 * listener that passes its position to openJudgment on the hosting activity, so that activity must
 * be an IsaretliIctihatlar.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class IctihatRowAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;
    private ArrayList items;
    /**
     * Static, so it is shared by every instance of the adapter; each constructor replaces it with
     * the inflater of its own activity.
     */
    private static LayoutInflater inflater=null;

    /**
     * Holds the record bound by the latest getView call, not the clicked one, and changes with
     * every row drawn while scrolling.
     */
    Precedent selected = null;

    public IctihatRowAdapter(Activity a, ArrayList items, Resources resLocal)
    {
        this.activity =  a;
        // Only the reference is stored, so items added to or removed from this list by its owner
        // appear after notifyDataSetChanged.
        this.items     = items;

        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        // An empty list still yields one row, which getView hides, so the caller sees a blank
        // placeholder rather than no rows at all.
        if (items.size()<= 0)
            return 1;

        return this.items.size();
    }

    public Object getItem(int nPosition)
    {
        // Returns the position itself rather than the record; a caller that wants the record must
        // index the list.
        return nPosition;
    }

    public long getItemId(int nPosition)
    {
        return nPosition;
    }

    public View getView(final int nPosition, View pConvertView, ViewGroup pParent)
    {
        View vRowView = pConvertView;

        ViewHolder holder;
        // Only a new row is inflated and searched for its views. A recycled row reuses the holder
        // stored in its tag, so the layout must contain every id read here.
        if(pConvertView == null)
        {
            vRowView = inflater.inflate(R.layout.kanun_maddeictihatsatiri, null);

            holder = new ViewHolder();

            holder.serialNo = (TextView) vRowView.findViewById(R.id.txtsirano);
            holder.davaId  = (TextView) vRowView.findViewById(R.id.txtdavaid);
            holder.esasNo = (TextView) vRowView.findViewById(R.id.txtesasno);
            holder.kararNo    = (TextView) vRowView.findViewById(R.id.txtkararno);
            holder.kararTuru    = (TextView) vRowView.findViewById(R.id.txtKararTuru);
            holder.kavramlar    = (TextView) vRowView.findViewById(R.id.txtKavramlar);
            holder.logInfo = (TextView) vRowView.findViewById(R.id.txtlogBilgi);
            holder.favoriteLayout = (RelativeLayout) vRowView.findViewById(R.id.lyIctihatFavori);

            vRowView.setTag( holder );

        } else {

            holder = (ViewHolder) vRowView.getTag();

        }

        // This is the single placeholder row from getCount: INVISIBLE keeps its space but shows
        // nothing.
        if (items.size()<=0)
        {
            vRowView.setVisibility(View.INVISIBLE);
        } else{

            vRowView.setVisibility(View.VISIBLE);

            // The cast requires every element of items to be a Precedent.
            this.selected = (Precedent) this.items.get(nPosition);

            holder.serialNo.setText(this.selected.getSerialNo()) ;
            holder.davaId.setText(String.valueOf(this.selected.getCaseId()));
            holder.esasNo.setText(this.selected.getEsasNo());
            holder.kararNo.setText(this.selected.getDecisionNo().toString());
            holder.kararTuru.setText(this.selected.getDecisionType());
            holder.kavramlar.setText(this.selected.getConcepts());

            holder.logInfo.setText(this.selected.getLogInfo());

            final Integer nFavorite = Integer.valueOf(this.selected.getFavorite());

            // Favorite 1 shows the favorite marker; any other value hides it.
            if (nFavorite==1){
                holder.favoriteLayout.setVisibility(View.VISIBLE);
            }else{
                holder.favoriteLayout.setVisibility(View.GONE);
            }

            // A new listener on each bind replaces the one left from the row's earlier position,
            // so a recycled row opens the record it now shows.
            vRowView.setOnClickListener(new RowClickListener(nPosition));
        }

        return vRowView;
    }

    @Override
    public void onClick(View pView) {
        Log.v("CustomAdapter", "=====Row button clicked");
    }

    public static class ViewHolder {
        public TextView serialNo;
        public TextView davaId;
        public TextView esasNo;
        public TextView kararNo;
        public TextView kararTuru;
        public TextView kavramlar;
        public TextView logInfo;
        public RelativeLayout favoriteLayout;
    }

    /**
     * Captures the position at bind time and hands it to the host activity on click; the cast
     * throws at click time if the activity is of another type.
     */
    private class RowClickListener implements View.OnClickListener
    {
        private int nPosition;

        RowClickListener(int pPosition)
        {
            this.nPosition = pPosition;
        }

        @Override
        public void onClick(View pView)
        {
            ((IsaretliIctihatlar)activity).openJudgment(this.nPosition);
        }
    }


}
