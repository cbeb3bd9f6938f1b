/*
 * Binds CaseRecord entries to rows of the aramasonucusatiri layout for the IsaretlediklerimListesi
 * screen, reusing views through a tagged ViewHolder. Each row shows the law name, title path,
 * article label, HTML-rendered article text and row number. A bookmark badge and a note block are
 * toggled per record. An empty list becomes one invisible placeholder row. A tap passes the row
 * position to IsaretlediklerimListesi.openFavorite.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class SearchResultAdapter extends BaseAdapter implements OnClickListener
{
    /**
     * Must be an IsaretlediklerimListesi, since RowClickListener casts it to that type.
     */
    private Activity        activity;

    private ArrayList items;
    /**
     * Shared across instances and replaced by every constructor call.
     */
    private static LayoutInflater inflater = null;

    /**
     * The record of the row bound last, not necessarily the tapped one.
     */
    CaseRecord selectedItem = null;

    public SearchResultAdapter( Activity a, ArrayList records, Resources resLocal )
    {
        activity    = a;
        items       = records;

        inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount()
    {
        // An empty list still yields one row so getView can draw the hidden placeholder.
        if( items.size() <= 0 )
            return 1;
        return items.size();
    }

    @Override
    public Object getItem( int position )
    {
        // Returns the position, not the CaseRecord.
        return position;
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    /**
     * kanunName receives the rendered article text, while lawName receives the law name.
     */
    public static class ViewHolder
    {
        public TextView         kanunName;
        public TextView         articleNo;
        public TextView         articleParent;
        public TextView         lawName;
        public TextView         sequenceNo;
        public TextView         noteText;
        public RelativeLayout   bookmarkLayout;
        public LinearLayout     noteLayout;

    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        View vi = convertView;
        ViewHolder holder;

        // Inflation and view lookups happen only for new rows. Recycled rows take the cached
        // holder from the tag.
        if( convertView == null )
        {
            vi = inflater.inflate( R.layout.aramasonucusatiri, null );

            holder = new ViewHolder();

            holder.kanunName            = (TextView)vi.findViewById( R.id.txtAsKanun );
            holder.articleNo            = (TextView)vi.findViewById( R.id.txtAsMaddeNo );
            holder.articleParent        = (TextView)vi.findViewById( R.id.txtAsMaddeParent );
            holder.lawName              = (TextView)vi.findViewById( R.id.txtAsMevzuatadi );
            holder.sequenceNo           = (TextView)vi.findViewById( R.id.txtAsSiraNo );
            holder.noteText             = (TextView)vi.findViewById( R.id.txtNot );
            holder.bookmarkLayout       = (RelativeLayout)vi.findViewById( R.id.lyBookmark );
            holder.noteLayout           =  (LinearLayout)vi.findViewById( R.id.lyNot );

            vi.setTag( holder );
        }
        else
        {
            holder = (ViewHolder)vi.getTag();
        }

        // For an empty list the row is hidden and no text is set.
        if( items.size() <= 0 )
        {
            vi.setVisibility( View.INVISIBLE );

        }
        else
        {
            // Needed because a recycled view may have been hidden as the placeholder.
            vi.setVisibility( View.VISIBLE );


            this.selectedItem = (CaseRecord)items.get( position );

            holder.lawName.setText(  this.selectedItem.getLawName().toString());
            holder.articleParent.setText( this.selectedItem.getTitlePath().toString() );
            holder.articleNo.setText( this.selectedItem.getArticleLabel().toString() );
            // The text is passed through Html.fromHtml, so any markup in it is rendered rather than
            // shown literally.
            holder.kanunName.setText(  Html.fromHtml(" " + this.selectedItem.getText().toString() + " " ) );
            holder.sequenceNo.setText( this.selectedItem.getRowNo() );

            // The bookmark badge shows only when the favourite flag is exactly 1. Any other value
            // hides it, so a recycled row never keeps a stale badge.
            if( this.selectedItem.getFavorite() == 1 )
                holder.bookmarkLayout.setVisibility( View.VISIBLE );
            else
                holder.bookmarkLayout.setVisibility( View.GONE );

            // The note must not be null. A note of only spaces is not empty, so it still shows the
            // note block.
            if( this.selectedItem.getNotes().isEmpty() )
                holder.noteLayout.setVisibility( View.GONE );
            else
            {
                // A note "x" is displayed as two lines, "NOT" and "x".
                holder.noteLayout.setVisibility( View.VISIBLE );
                holder.noteText.setText( "NOT\n" + this.selectedItem.getNotes() );
            }

            // A new listener per bind keeps a recycled row's tap tied to its current position.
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
            // Fixed at bind time and passed to openFavorite.
            position = pos;
        }

        @Override
        public void onClick( View v )
        {
            ((IsaretlediklerimListesi)activity).openFavorite( position );
        }
    }
}
