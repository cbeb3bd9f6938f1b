/*
 * Binds Precedent records to rows of the kanun_maddeictihatsatiri layout for the ictihatlar
 * screen, reusing views through a tagged ViewHolder. Each row shows the serial number, case id,
 * esas number, decision number, decision type and concepts. Optional views are toggled per record:
 * the isFinal view for inactive records dated 2020 or later, the log and keyword views when their
 * text is non-blank, and a favourite badge. An empty list becomes one invisible placeholder row. A
 * tap passes the row position to ictihatlar.openDetail.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class PrecedentAdapter extends BaseAdapter implements OnClickListener
{
    /**
     * Must be an ictihatlar, because RowClickListener casts it to that type.
     */
    private Activity        activity;

    private ArrayList items;
    /**
     * Static and shared, reassigned by each new adapter.
     */
    private static LayoutInflater inflater = null;

    /**
     * Points at whichever record getView bound last.
     */
    Precedent selectedItem = null;

    public PrecedentAdapter( Activity a, ArrayList artcls, Resources resLocal )
    {
        activity = a;
        items = artcls;

        inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount()
    {
        // One row is reported for an empty list so the hidden placeholder can be drawn at position
        // 0.
        if( items.size() <= 0 )
            return 1;

        return items.size();
    }

    @Override
    public Object getItem( int position )
    {
        // Returns the position, not the Precedent at that position.
        return position;
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    /**
     * isFinal is the view shown or hidden by the decision-year check in getView.
     */
    public static class ViewHolder
    {
        public TextView sequenceLabel;
        public TextView caseId;
        public TextView caseNo;
        public TextView decisionNo;
        public TextView decisionType;
        public TextView isFinal;
        public TextView keywords;
        public TextView logInfo;
        public RelativeLayout favoriteLayout;
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        View vi = convertView;
        ViewHolder holder;

        // The layout is inflated and its views looked up only once per new row. Recycled rows take
        // the holder from the tag.
        if( convertView == null )
        {
            vi = inflater.inflate( R.layout.kanun_maddeictihatsatiri, null );

            holder = new ViewHolder();

            holder.sequenceLabel    = (TextView)vi.findViewById( R.id.txtsirano );
            holder.caseId           = (TextView)vi.findViewById( R.id.txtdavaid );
            holder.caseNo           = (TextView)vi.findViewById( R.id.txtesasno );
            holder.decisionNo       = (TextView)vi.findViewById( R.id.txtkararno );
            holder.decisionType     = (TextView)vi.findViewById( R.id.txtKararTuru );
            holder.isFinal          = (TextView)vi.findViewById( R.id.txtaboneol );
            holder.keywords         = (TextView)vi.findViewById( R.id.txtKavramlar );
            holder.logInfo          = (TextView)vi.findViewById( R.id.txtlogBilgi );
            holder.favoriteLayout   = (RelativeLayout)vi.findViewById( R.id.lyIctihatFavori );

            vi.setTag( holder );

        }
        else
        {
            holder = (ViewHolder)vi.getTag();
        }


        // Unlike the other rows, the placeholder sets no text and is simply hidden.
        if( items.size() <= 0 )
        {
            vi.setVisibility( View.INVISIBLE );
        }
        else
        {
            // Restores visibility in case this view was recycled from the hidden placeholder.
            vi.setVisibility( View.VISIBLE );


            this.selectedItem = (Precedent)items.get( position );

            holder.sequenceLabel.setText( this.selectedItem.getSerialNo() );
            // String.valueOf turns a null case id into the text "null" instead of throwing.
            holder.caseId.setText( String.valueOf( this.selectedItem.getCaseId() ));
            holder.caseNo.setText( this.selectedItem.getEsasNo());
            holder.decisionNo.setText( this.selectedItem.getDecisionNo().toString() );
            holder.decisionType.setText( this.selectedItem.getDecisionType());
            holder.keywords.setText( this.selectedItem.getConcepts());

            // Hidden first on every bind, so a recycled row shows the flag only if this record
            // passes the year check below.
            holder.isFinal.setVisibility( View.GONE );

            // Yılı 2020 ve sonrası olan, aktif olmayan kayıtlarda göster
            if( this.selectedItem.isActive() == false )
            {
                // The first four characters of decisionNo must be digits. Shorter or
                // non-numeric text throws. Example: "2021/15" gives 2021, so the flag shows.
                int year = Integer.valueOf( this.selectedItem.getDecisionNo().trim().substring( 0,4 ) );

                // A decision number of "2019/7" gives 2019, so the flag stays hidden. Active
                // records skip the parse entirely.
                if( year >= 2020 )
                    holder.isFinal.setVisibility( View.VISIBLE );
            }

            // The text is set even when the view is hidden by the check below.
            holder.logInfo.setText( this.selectedItem.getLogInfo() );

            // Blank log info hides its view; any other text shows it.
            if( this.selectedItem.getLogInfo().trim().length() == 0 )
                holder.logInfo.setVisibility( View.GONE );
            else
                holder.logInfo.setVisibility( View.VISIBLE );

            // Because the text is trimmed first, concepts made only of spaces also hide the
            // keywords view.
            if( this.selectedItem.getConcepts().trim().length() == 0 )
                holder.keywords.setVisibility( View.GONE );
            else
                holder.keywords.setVisibility( View.VISIBLE );

            // The favourite badge shows only when favorite equals 1.
            if( Integer.valueOf( this.selectedItem.getFavorite() ) == 1 )
                holder.favoriteLayout.setVisibility( View.VISIBLE );
            else
                holder.favoriteLayout.setVisibility( View.GONE );

            // Replaced on each bind, so a recycled row's tap reports the row's current position.
            vi.setOnClickListener( new RowClickListener( position ) );
        }

        return vi;
    }

    @Override
    public void onClick( View v )
    {
        Log.v( "CustomAdapter", "=====Row button clicked" );
    }

    private class RowClickListener implements OnClickListener
    {
        private int position;

        RowClickListener( int pos )
        {
            // Captured at bind time and later passed to openDetail.
            position = pos;
        }

        @Override
        public void onClick( View v )
        {
            ((ictihatlar)activity).openDetail( position );
        }
    }
}
