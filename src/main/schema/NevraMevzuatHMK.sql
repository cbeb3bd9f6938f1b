-- Schema of the legislation database that the app ships as assets/NevraMevzuatHMK.db3
-- (android-resources.sh builds it at every build). Its rows come with updates.

-- Laws and other legislation.
CREATE TABLE Fihrist (
    MevzuatID INTEGER PRIMARY KEY,
    Adi TEXT DEFAULT '',
    Numarasi TEXT DEFAULT '',
    KabulTarihi TEXT DEFAULT '',
    RgTarihi TEXT DEFAULT '',
    RgNo TEXT DEFAULT '',
    TurKodu INTEGER DEFAULT 0,
    Kayittipi INTEGER DEFAULT 0,
    Kurum TEXT DEFAULT '',
    GuncellenmeTarihi TEXT DEFAULT '',
    DosyaAdi TEXT DEFAULT ''
);

-- Headings and articles of a law, in a tree by Parent.
CREATE TABLE detay (
    ID INTEGER PRIMARY KEY,
    MevzuatID INTEGER DEFAULT 0,
    Parent INTEGER DEFAULT 0,
    MaddeNo INTEGER DEFAULT 0,
    Baslik TEXT DEFAULT '',
    Detay TEXT DEFAULT '',
    Gerekce TEXT DEFAULT '',
    GeciciMadde INTEGER DEFAULT 0,
    MaddeNoEki TEXT DEFAULT '',
    MaddeSiraNo INTEGER DEFAULT 0,
    Guncellemeler TEXT DEFAULT ''
);

-- Court decisions.
CREATE TABLE ictihat (
    DAVAID INTEGER PRIMARY KEY,
    ESASNO TEXT DEFAULT '',
    KARARNO TEXT DEFAULT '',
    DETAY TEXT DEFAULT '',
    Daire TEXT DEFAULT '',
    TurKodu INTEGER DEFAULT 0,
    GNO INTEGER DEFAULT 0,
    Kavramlar TEXT DEFAULT ''
);

-- Concepts of a decision.
CREATE TABLE KAVRAM (
    DAVAID INTEGER DEFAULT 0,
    KAVRAM TEXT DEFAULT '',
    TurKodu INTEGER DEFAULT 0
);

-- Law articles that a decision rests on.
CREATE TABLE Madde (
    TabloNo INTEGER DEFAULT 0,
    DAVAID INTEGER DEFAULT 0,
    Kanun TEXT DEFAULT '',
    Madde TEXT DEFAULT '',
    Mulga INTEGER DEFAULT 0,
    MaddeNoEki TEXT DEFAULT ''
);

-- Attachment documents of a law.
CREATE TABLE Ekler (
    EkID INTEGER PRIMARY KEY,
    MevzuatID INTEGER DEFAULT 0,
    EkAdi TEXT DEFAULT '',
    DosyaAdi TEXT DEFAULT ''
);

-- Known updates: Yuklendi 0 waits, 1 is installed.
CREATE TABLE Guncellemeler (
    GuncellemeID INTEGER PRIMARY KEY,
    SurumNo INTEGER DEFAULT 0,
    YuklemeTarihi TEXT DEFAULT '',
    Ayrintilar TEXT DEFAULT '',
    GuncelMaddeVarmi INTEGER DEFAULT 0,
    GuncelictihatVarmi INTEGER DEFAULT 0,
    Yuklendi INTEGER DEFAULT 0
);
