/*
 * Build step: writes res/raw/fortune.db, one JieqiBean row per lunar year from 1900 to 2100, each
 * computed with cn.6tail:lunar, in the table and columns that the app's DbUtils reads for JieqiBean.
 * Usage: java -classpath <lunar and sqlite-jdbc> src/build/FortuneDb.java <fortune.db>
 */
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

public class FortuneDb {

	public static void main(String[] args) throws Exception {
		File dbFile = new File(args[0]);
		dbFile.getParentFile().mkdirs();
		// Deleting any earlier file first makes each run start empty; otherwise CREATE TABLE would
		// fail on the table a previous run left.
		dbFile.delete();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile.getPath())) {
			String columns = "id INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER, new_year TEXT";
			for (int month = 1; month <= 12; month++) {
				columns += ", month" + month + " INTEGER";
			}
			columns += ", month_run INTEGER, month_run_days INTEGER";
			connection.createStatement().execute("CREATE TABLE JieqiBean (" + columns + ")");
			// With autocommit off, all 201 inserts form one transaction, which only the commit at
			// the end makes visible.
			connection.setAutoCommit(false);
			// The id column gets NULL so SQLite assigns it, and the 16 placeholders are year,
			// new_year, month1 to month12, month_run and month_run_days.
			PreparedStatement insert = connection.prepareStatement("INSERT INTO JieqiBean VALUES (NULL" + ", ?".repeat(16) + ")");
			for (int year = 1900; year <= 2100; year++) {
				// month1..month12, then month_run (the leap month's number, 0 for none) and its days
				int[] days = new int[14];
				for (LunarMonth month : LunarYear.fromYear(year).getMonthsInYear()) {
					if (month.isLeap()) {
						// Math.abs makes the leap month's number positive, so a leap fourth month
						// is stored as 4.
						days[12] = Math.abs(month.getMonth());
						days[13] = month.getDayCount();
					} else {
						days[month.getMonth() - 1] = month.getDayCount();
					}
				}
				insert.setInt(1, year);
				insert.setString(2, Lunar.fromYmd(year, 1, 1).getSolar().toYmd());
				for (int i = 0; i < days.length; i++) {
					// Parameter i + 3 comes after year and new_year, so days[0] goes to parameter
					// 3 (month1) and days[13] to parameter 16 (month_run_days).
					insert.setInt(i + 3, days[i]);
				}
				insert.executeUpdate();
			}
			connection.commit();
		}
	}
}
