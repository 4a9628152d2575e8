// Stand-in for the B4A toolkit's SQL library: only the Cursor wrapper that the app reads.
package anywheresoftware.b4a.sql;

import android.database.Cursor;

import anywheresoftware.b4a.AbsObjectWrapper;

public class SQL {
    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        public int getRowCount() {
            return getObject().getCount();
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public String GetColumnName(int index) {
            return getObject().getColumnName(index);
        }

        /**
         * The B4A cursor also reads by column name and as other types, such as GetInt and GetLong.
         */
        public String GetString2(int index) {
            return getObject().getString(index);
        }

        public void Close() {
            getObject().close();
        }
    }
}
