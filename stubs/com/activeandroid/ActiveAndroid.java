// Stand-in for ActiveAndroid, which no registry here serves: one SQLite database of the app, with a
// table of int columns for each model that the manifest's meta-data AA_MODELS names, made at start.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class ActiveAndroid {

	/**
	 * Fixed here; ActiveAndroid takes the name from the meta-data AA_DB_NAME.
	 */
	private static final String DATABASE_NAME = "Application.db";

	private static SQLiteDatabase database;

	public static void initialize(Context context) {
		database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String models = info.metaData == null ? null : info.metaData.getString("AA_MODELS");
			if (models == null) return;
			for (String model : models.split(","))
				createTable(Class.forName(model.trim()));
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	private static void createTable(Class<?> model) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(model.getAnnotation(Table.class).name())
				.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : model.getDeclaredFields()) {
			Column column = field.getAnnotation(Column.class);
			if (column != null)
				sql.append(", ").append(column.name()).append(" INTEGER");
		}
		database.execSQL(sql.append(")").toString());
	}
}
