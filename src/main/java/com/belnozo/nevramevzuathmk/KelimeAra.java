/*
 * Collects search options and opens AramaSonucuListesi with them as string extras: the word, the
 * selected legislation types, where to search and an empty update number. Each type button works
 * as a toggle through btToggleClick. butKanun starts selected because onCreate runs btToggleClick
 * on it once. The search button checks the word and the title or detail choice before building the
 * extras.
 */
package com.belnozo.nevramevzuathmk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class KelimeAra extends AppCompatActivity {
    Activity activity;
    String searchTerm = "";
    String mevzuatTypes = "";
    String mevzuatId = "";

    /**
     * Flips the button's selected state and sets its text colour from the old state. An unselected
     * button turns white and becomes selected; a selected one turns grey_40 and is cleared. Views
     * that are not buttons are ignored.
     */
    public void btToggleClick(View view) {
        if (view instanceof Button) {
            Button btn = (Button) view;
            btn.setTextColor(btn.isSelected() ? getResources().getColor(R.color.grey_40) : Color.WHITE);
            btn.setSelected(!btn.isSelected());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_kelimebul);

        Context context = getBaseContext();

        activity = this;

        Button btn = findViewById(R.id.butKanun);
        btToggleClick(btn);

        Button butpopKelimeBulVazgec = (Button) findViewById(R.id.butpopKelimeBulVazgec);

        butpopKelimeBulVazgec.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                activity.finish();
            }
        });

        Button ButpopKelimeBul = (Button) findViewById(R.id.ButpopKelimeBul);

        ButpopKelimeBul.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {

                CheckBox chkDetay = (CheckBox) findViewById(R.id.chkDetay);
                CheckBox chkBaslik = (CheckBox) findViewById(R.id.chkBaslik);

                Button kanun = (Button) findViewById(R.id.butKanun);
                Button yonetmelik = (Button) findViewById(R.id.butYonetmelik);
                Button genelge = (Button) findViewById(R.id.butGenelge);
                Button teblig = (Button) findViewById(R.id.butTeblig);
                Button tuzuk = (Button) findViewById(R.id.butTuzuk);

                // Starts at "0" and appends the code of each selected type; for example, kanun and
                // genelge selected give "0,1,3".
                mevzuatTypes = "0";
                if (kanun.isSelected()) mevzuatTypes += ",1";
                if (yonetmelik.isSelected()) mevzuatTypes += ",2";
                if (genelge.isSelected()) mevzuatTypes += ",3";
                if (teblig.isSelected()) mevzuatTypes += ",4";
                if (tuzuk.isSelected()) mevzuatTypes += ",5";

                EditText txtKelimeAra = (EditText)findViewById(R.id.TxtBulunacakKelime);

                // Apostrophes become backticks both before the length check and in the word that
                // is sent, so a single character is rejected.
                if (txtKelimeAra.getText().toString().replace("'", "`").length()<2) {
                    Toast.makeText(getBaseContext(), "Bulunacak kelime giriniz.",Toast.LENGTH_LONG).show();
                    return;
                }

                String title="",detail="";
                if (chkBaslik.isChecked()) title = "1";
                if (chkDetay.isChecked()) detail = "1";
                // At least one of the two boxes must be checked. Each checked box is sent as "1"
                // and an unchecked one as an empty string.
                if (title.isEmpty() && detail.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Arama Yeri Seçiniz.(Detay-Başlık)",Toast.LENGTH_LONG).show();
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString("pBul", txtKelimeAra.getText().toString().replace("'", "`"));
                // The == compares references. When no type was added, the field still holds the
                // "0" literal from above, which is the same interned string, so it is sent as
                // empty.
                if (mevzuatTypes=="0") mevzuatTypes = "";
                if (mevzuatId=="0") mevzuatId = "";
                extras.putString("pMevzuatTuru", mevzuatTypes );
                extras.putString("pMevzuatID", mevzuatId);
                extras.putString("pBasliktaAra", title);
                extras.putString("pDetaydaAra", detail);
                extras.putString("pGuncellemeNo", "");
                Intent intent = new Intent();
                intent.putExtras(extras);
                intent.setClass(KelimeAra.this, AramaSonucuListesi.class);
                startActivity(intent);
            }
        });

    }


}
