/*
 * Maps EndHabitModel objects to a twelve-column SQLite table for greenDAO, following the same
 * pattern as the drink table. It has static create and drop methods, two bindValues variants that
 * fill insert and update statements, and read methods that build or refill an entity from a
 * cursor. EndHabitModel inherits HabitMainModel's fields, so this table mirrors that class's
 * layout. The order in Properties, CREATE TABLE, the bind indexes and the cursor offsets must stay
 * aligned.
 */
package com.lantetia.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lantetia.heshui.entity.EndHabitModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "END_HABIT_MODEL".
*/
public class EndHabitModelDao extends AbstractDao<EndHabitModel, Long> {

    public static final String TABLENAME = "END_HABIT_MODEL";

    /**
     * Properties of entity EndHabitModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at offset + n and bound at position n + 1. For example Type, ordinal
         * 9, binds at 10, and DanceAll, ordinal 11, binds at 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sign = new Property(1, String.class, "sign", false, "SIGN");
        public final static Property Year = new Property(2, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(3, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(4, int.class, "day", false, "DAY");
        /**
         * Addtime is the only long field; it goes through bindLong and getLong into an INTEGER
         * column, so all 64 bits survive.
         */
        public final static Property Addtime = new Property(5, long.class, "addtime", false, "ADDTIME");
        public final static Property ImgTag = new Property(6, String.class, "imgTag", false, "IMG_TAG");
        public final static Property ColorTag = new Property(7, String.class, "colorTag", false, "COLOR_TAG");
        public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property Dance = new Property(10, int.class, "dance", false, "DANCE");
        public final static Property DanceAll = new Property(11, int.class, "danceAll", false, "DANCE_ALL");
    }


    public EndHabitModelDao(DaoConfig config) {
        super(config);
    }
    
    public EndHabitModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is rather than causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"END_HABIT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SIGN\" TEXT," + // 1: sign
                "\"YEAR\" INTEGER NOT NULL ," + // 2: year
                "\"MONTH\" INTEGER NOT NULL ," + // 3: month
                "\"DAY\" INTEGER NOT NULL ," + // 4: day
                "\"ADDTIME\" INTEGER NOT NULL ," + // 5: addtime
                "\"IMG_TAG\" TEXT," + // 6: imgTag
                "\"COLOR_TAG\" TEXT," + // 7: colorTag
                "\"TEXT\" TEXT," + // 8: text
                "\"TYPE\" TEXT," + // 9: type
                "\"DANCE\" INTEGER NOT NULL ," + // 10: dance
                "\"DANCE_ALL\" INTEGER NOT NULL );"); // 11: danceAll
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"END_HABIT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EndHabitModel entity) {
        // Clearing first matters because the statement is reused: an optional field that is null
        // on this entity would otherwise keep the previous row's value. Null id, sign, imgTag,
        // colorTag, text and type are left unbound and stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(2, sign);
        }
        // Year, month, day, addtime, dance and danceAll are primitives, bound unconditionally to
        // match their NOT NULL columns.
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getAddtime());
 
        String imgTag = entity.getImgTag();
        if (imgTag != null) {
            stmt.bindString(7, imgTag);
        }
 
        String colorTag = entity.getColorTag();
        if (colorTag != null) {
            stmt.bindString(8, colorTag);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
        stmt.bindLong(11, entity.getDance());
        stmt.bindLong(12, entity.getDanceAll());
    }

    /**
     * Duplicates the mapping above for Android's own SQLiteStatement; any column change has to be
     * made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EndHabitModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(2, sign);
        }
        stmt.bindLong(3, entity.getYear());
        stmt.bindLong(4, entity.getMonth());
        stmt.bindLong(5, entity.getDay());
        stmt.bindLong(6, entity.getAddtime());
 
        String imgTag = entity.getImgTag();
        if (imgTag != null) {
            stmt.bindString(7, imgTag);
        }
 
        String colorTag = entity.getColorTag();
        if (colorTag != null) {
            stmt.bindString(8, colorTag);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
        stmt.bindLong(11, entity.getDance());
        stmt.bindLong(12, entity.getDanceAll());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. If this entity's columns start at column 5 of the cursor
        // row, _id is read at 5 and DANCE_ALL at 16.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EndHabitModel readEntity(Cursor cursor, int offset) {
        // Arguments follow EndHabitModel's constructor, which passes them unchanged to
        // HabitMainModel's. That constructor's parameter order must therefore match the column
        // order here.
        EndHabitModel entity = new EndHabitModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sign
            cursor.getInt(offset + 2), // year
            cursor.getInt(offset + 3), // month
            cursor.getInt(offset + 4), // day
            cursor.getLong(offset + 5), // addtime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgTag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // colorTag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.getInt(offset + 10), // dance
            cursor.getInt(offset + 11) // danceAll
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EndHabitModel entity, int offset) {
        // Updates an existing instance instead of creating one, using the same offsets as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSign(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYear(cursor.getInt(offset + 2));
        entity.setMonth(cursor.getInt(offset + 3));
        entity.setDay(cursor.getInt(offset + 4));
        entity.setAddtime(cursor.getLong(offset + 5));
        entity.setImgTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColorTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDance(cursor.getInt(offset + 10));
        entity.setDanceAll(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(EndHabitModel entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the insert's row id is the key, and the entity
        // is given it here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EndHabitModel entity) {
        // A null entity yields null here, whereas hasKey below dereferences its argument and
        // requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EndHabitModel entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
