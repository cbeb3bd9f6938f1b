/*
 * Binds SearchEntry article records to rows of the kanunlar_satiri layout for the kanun_listeDetay
 * screen, reusing row views through a tagged ViewHolder. Each row's title shows either the article
 * number with an optional suffix or the "GEÇİCİ" label. The article label is rendered through
 * Html.fromHtml, and a bookmark badge and a note block are toggled per record. An empty list
 * becomes a single invisible placeholder row. Tapping a row passes its position to
 * kanun_listeDetay.openArticle.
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

class LawListAdapter extends BaseAdapter implements OnClickListener
{
    /**
     * Must be a kanun_listeDetay, since RowClickListener casts it to that type on every tap.
     */
    private Activity        activity;

    private ArrayList items;
    /**
     * Shared by all instances, and overwritten by each constructor call.
     */
    private static LayoutInflater inflater = null;

    /**
     * Set to the record of the most recently bound row, not the tapped one.
     */
    SearchEntry selectedItem = null;

    public LawListAdapter( Activity a, ArrayList artcls, Resources resLocal )
    {
        activity = a;

        items = artcls;

        inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount()
    {
        // Reporting one row for an empty list lets getView draw the invisible placeholder at
        // position 0.
        if( items.size() <= 0 )
            return 1;

        return items.size();
    }

    @Override
    public Object getItem( int position )
    {
        // Yields the position, not the SearchEntry, so callers look the record up in the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    public static class ViewHolder
    {
        public TextView         kanunName;
        public TextView         title;
        public TextView         noteText;
        public RelativeLayout   bookmarkLayout;
        public LinearLayout     noteLayout;
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        View vi = convertView;
        ViewHolder holder;

        // The layout is inflated only for a new row. Recycled rows reuse the cached ViewHolder
        // from the view's tag.
        if( convertView == null )
        {
            vi = inflater.inflate( R.layout.kanunlar_satiri, null );

            holder = new ViewHolder();

            holder.kanunName        = (TextView)vi.findViewById( R.id.txtkanun );
            holder.title            = (TextView)vi.findViewById( R.id.txtBaslik );
            holder.noteText         = (TextView)vi.findViewById( R.id.txtNot );
            holder.bookmarkLayout   = (RelativeLayout)vi.findViewById( R.id.lyBookmark );
            holder.noteLayout       =  (LinearLayout)vi.findViewById( R.id.lyNot );

            vi.setTag( holder );
        }
        else
        {
            holder = (ViewHolder)vi.getTag();
        }

        // The placeholder gets its text but is hidden, so nothing visible appears for an empty
        // list.
        if( items.size() <= 0 )
        {
            holder.kanunName.setText( "Kayıt bulunamadı" );
            vi.setVisibility( View.INVISIBLE );

        }
        else
        {
            // A recycled view may have been the hidden placeholder, so visibility is reset before
            // binding real data.
            vi.setVisibility( View.VISIBLE );
            selectedItem = (SearchEntry)items.get(position);

            // The temporary-article flag must parse as an integer or NumberFormatException is
            // thrown. 0 means a regular article; any other value shows the "GEÇİCİ" label.
            if( Integer.valueOf( selectedItem.getTemporaryArticle() ) == 0 )
            {
                // Example: number "12" with suffix "3" gives " MADDE\n12/3 ". A blank suffix omits
                // the slash part.
                String text = " MADDE\n" + selectedItem.getArticleNo().toString();

                // A suffix of only spaces counts as blank. A non-blank suffix is appended
                // untrimmed, so " a" after "5" gives "5/ a".
                if( !selectedItem.getArticleSuffix().trim().isEmpty() )
                    text += "/" + selectedItem.getArticleSuffix().toString();

                holder.title.setText( text + " " );
                // Markup in the label is rendered, not shown literally, and the label is padded
                // with one space on each side.
                holder.kanunName.setText( Html.fromHtml( " " + selectedItem.getLabel().toString() + " " ) );
            }
            else
            {
                // Temporary articles show no number, only the label.
                holder.title.setText(  " " + "GEÇİCİ" + " " );
                holder.kanunName.setText( Html.fromHtml( " " + selectedItem.getLabel().toString() + " " ) );
            }

            // The bookmark badge shows only when favorite equals 1.
            if( selectedItem.getFavorite() == 1 )
                holder.bookmarkLayout.setVisibility( View.VISIBLE );
            else
                holder.bookmarkLayout.setVisibility( View.GONE );

            // An empty note hides the note block; otherwise it is shown under a "NOT" heading.
            if( selectedItem.getNote().isEmpty() )
                holder.noteLayout.setVisibility( View.GONE );
            else
            {
                // A note of only spaces is not empty, so it still shows the block. Both branches
                // set visibility, so a recycled row never keeps another article's note.
                holder.noteLayout.setVisibility( View.VISIBLE );
                holder.noteText.setText( "NOT\n" + selectedItem.getNote() );
            }

            // A new listener is attached on every bind, so a recycled row reports its current
            // position, not the one it held before.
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
            // Fixed at bind time and passed unchanged to openArticle.
            position = pos;
        }

        @Override
        public void onClick( View v )
        {
            ((kanun_listeDetay)activity).openArticle( position );
        }
    }
}
