// Stand-in for ActiveAndroid, which no registry here serves: reads the first row of a model's table.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class Select {

	private Class<? extends Model> model;

	public Select from(Class<? extends Model> model) {
		this.model = model;
		return this;
	}

	/** The first row of the model's table as the model, or null when the table has none. */
	@SuppressWarnings("unchecked")
	public <T extends Model> T executeSingle() {
		String table = model.getAnnotation(Table.class).name();
		try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY Id LIMIT 1", null)) {
			if (!cursor.moveToFirst()) return null;
			Model row = model.getDeclaredConstructor().newInstance();
			for (Field field : model.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null) continue;
				int index = cursor.getColumnIndexOrThrow(column.name());
				field.setAccessible(true);
				// Only int fields are read here; ActiveAndroid fills each field by its own type.
				field.setInt(row, cursor.getInt(index));
			}
			return (T) row;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
