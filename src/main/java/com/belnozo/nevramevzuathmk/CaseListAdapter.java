/*
 * Binds SearchResult rows into the kanun_maddeictihatsatiri layout for a ListView, and passes a
 * row tap to the hosting kanun_maddesi activity's openJudgment with the row position. An empty
 * list is still reported as one row, which getView hides. Each row keeps its looked-up child views
 * in a RowHolder tag so recycled rows can reuse them. For each row, getView fills the texts and
 * toggles the subscriber note, log info, concepts and favourite marker from the result's fields.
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

class CaseListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Holds the result bound most recently by getView, not a clicked row.
     */
    SearchResult selectedItem=null;
    private Activity activity;
    private ArrayList items;
    /**
     * Static, and replaced by each new adapter's constructor.
     */
    private static LayoutInflater inflater = null;

    public CaseListAdapter(Activity a,   ArrayList i,Resources resLocal) {
        activity = a;
        items=i;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns 1 for an empty list so getView runs once and can hide that row.
     */
    public int getCount() {
        if(items.size()<=0)
            return 1;
        return items.size();
    }

    /**
     * Returns the position itself, not the SearchResult.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        RowHolder holder;
        // A new row inflates the layout once and caches its child views; a recycled row reads them
        // back from its tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.kanun_maddeictihatsatiri, null);
            holder = new RowHolder();
            holder.serialNoView=(TextView)vi.findViewById(R.id.txtsirano);
            holder.caseIdView=(TextView)vi.findViewById(R.id.txtdavaid);
            holder.esasNoView=(TextView)vi.findViewById(R.id.txtesasno);
            holder.decisionNoView=(TextView)vi.findViewById(R.id.txtkararno);
            holder.decisionTypeView=(TextView)vi.findViewById(R.id.txtKararTuru);
            holder.subscriberNoteView=(TextView)vi.findViewById(R.id.txtaboneol);
            holder.conceptsView=(TextView)vi.findViewById(R.id.txtKavramlar);
            holder.logInfoView=(TextView)vi.findViewById(R.id.txtlogBilgi);
            holder.favoriteView=(RelativeLayout)vi.findViewById(R.id.lyIctihatFavori);
            vi.setTag(holder);

        } else
            holder = (RowHolder) vi.getTag();
        // The placeholder row reported by getCount is made invisible instead of removed, so it
        // keeps its space.
        if (items.size() <= 0)
            vi.setVisibility(View.INVISIBLE);
        else {
            vi.setVisibility(View.VISIBLE);
            SearchResult oSearchResult=(SearchResult)items.get(position);
            selectedItem=oSearchResult;

            holder.serialNoView.setText(oSearchResult.getSerialNo());
            holder.caseIdView.setText(String.valueOf(oSearchResult.getCaseId()));
            holder.esasNoView.setText(oSearchResult.getEsasNo());
            holder.decisionNoView.setText(oSearchResult.getDecisionNo().toString());
            holder.decisionTypeView.setText(oSearchResult.getDecisionType());
            holder.conceptsView.setText(oSearchResult.getConcepts());
            holder.subscriberNoteView=(TextView)vi.findViewById(R.id.txtaboneol);
            // Hidden on every bind so a recycled row never keeps a previous row's note. It is
            // shown only for inactive results with a decision year of 2020 or later.
            holder.subscriberNoteView.setVisibility(View.GONE);
            if (!oSearchResult.isActive())
            {
                // The first four characters of getDecisionNo are read as a year. Fewer than
                // four characters, or non-digits, make this throw.
                if (Integer.valueOf(oSearchResult.getDecisionNo().trim().substring(0,4))>=2020)
                    holder.subscriberNoteView.setVisibility(View.VISIBLE);
            }
            holder.logInfoView.setText(oSearchResult.getLogInfo());
            // Blank text hides the view and other text shows it, so a recycled row shows its own.
            if (oSearchResult.getLogInfo().trim().length()==0)
                holder.logInfoView.setVisibility(View.GONE);
            else holder.logInfoView.setVisibility(View.VISIBLE);

            if (oSearchResult.getConcepts().trim().length()==0)
                holder.conceptsView.setVisibility(View.GONE);
            else holder.conceptsView.setVisibility(View.VISIBLE);

             // The favourite marker is shown only when the favourite value is 1.
             if (Integer.valueOf(oSearchResult.getFavorite())==1)
                 holder.favoriteView.setVisibility(View.VISIBLE);
             else holder.favoriteView.setVisibility(View.GONE);

            // A new listener on each bind carries this row's position.
            vi.setOnClickListener(new RowClickListener(position));
        }
        return vi;
    }

    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked");
    }
    /********* Called when Item click in ListView ************/
    private class RowClickListener implements View.OnClickListener
    {
        private int position;
        RowClickListener(int pos){
            position=pos;
        }
        /**
         * Casts the adapter's activity to kanun_maddesi on each tap, so a different host activity
         * throws ClassCastException when a row is tapped.
         */
        @Override
        public void onClick(View v) {
            ((kanun_maddesi)activity).openJudgment(position);

        }

    }


    /**
     * Cached child views of one row, stored as that row's tag.
     */
    public static class RowHolder {

        public TextView serialNoView;
        public TextView caseIdView;
        public TextView esasNoView;
        public TextView decisionNoView;
        public TextView decisionTypeView;
        public TextView subscriberNoteView;
        public TextView conceptsView;
        public TextView logInfoView;
        public RelativeLayout favoriteView;
    }

}
