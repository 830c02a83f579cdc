/*
 * Gives the rest of the app one shared object for storing and reading drink-day records, active
 * habit records and ended habit records through the DAO session held by MyApplication. Add, update
 * and delete calls pass an entity straight to the matching DAO, and the load methods return each
 * table's full contents. The two drink queries filter those contents in memory by date. They
 * report the outcome both through the return value and through the CallBack, so callers may use
 * either.
 */
package com.lantetia.heshui.util;

import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.entity.EndHabitModel;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.tt.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {

	private static DBHelper instance;

	/**
	 * Creates the instance lazily on the first call and returns the same object afterwards; the
	 * class holds no other state.
	 */
	public static DBHelper getInstance() {
		if (instance == null) {
			instance = new DBHelper();
		}
		return instance;
	}

	public void addDrinkDay(DrinkTongjiModel drinkTongjiModel) {
		MyApplication.getDaoSession().getDrinkTongjiModelDao()
				.insert(drinkTongjiModel);

	}

	public void updateDrinkDay(DrinkTongjiModel drinkTongjiModel) {
		MyApplication.getDaoSession().getDrinkTongjiModelDao()
				.update(drinkTongjiModel);

	}

	/**
	 * Scans every stored drink record and returns the first whose year, month and day all equal
	 * the arguments, also passing it to callBack.success. A missing DAO, a null load result or no
	 * match calls fail and returns null; for example, asking for day 2 when only day 1 is stored
	 * gives null.
	 */
	public DrinkTongjiModel queryDrinkDay(int year, int month, int day,
			CallBack callBack) {
		if (MyApplication.getDaoSession().getDrinkTongjiModelDao() == null
				|| MyApplication.getDaoSession().getDrinkTongjiModelDao()
						.loadAll() == null) {
			callBack.fail();
			return null;
		}
		for (int i = 0; i < MyApplication.getDaoSession()
				.getDrinkTongjiModelDao().loadAll().size(); i++) {
			if (year == MyApplication.getDaoSession().getDrinkTongjiModelDao()
					.loadAll().get(i).getYear()
					&& month == MyApplication.getDaoSession()
							.getDrinkTongjiModelDao().loadAll().get(i)
							.getMonth()
					&& day == MyApplication.getDaoSession()
							.getDrinkTongjiModelDao().loadAll().get(i).getDay()) {
				DrinkTongjiModel drinkTongjiModel = MyApplication
						.getDaoSession().getDrinkTongjiModelDao().loadAll()
						.get(i);
				callBack.success(drinkTongjiModel);
				return drinkTongjiModel;
			}

		}
		callBack.fail();
		return null;
	}

	public List<DrinkTongjiModel> queryDrinkMonth(int year, int month,
			CallBack callBack) {
		if (queryDrinkSign() == null) {
			callBack.fail();
			return null;
		}
		List<DrinkTongjiModel> list = new ArrayList<DrinkTongjiModel>();

		// Index i is read from queryDrinkSign and then from a fresh loadAll of the same table, so
		// both lists are taken to hold the same records in the same order. An empty table yields
		// success with an empty list rather than fail.
		for (int i = 0; i < queryDrinkSign().size(); i++) {
			if (year == queryDrinkSign().get(i).getYear()
					&& month == queryDrinkSign().get(i).getMonth()) {
				list.add(MyApplication.getDaoSession()
						.getDrinkTongjiModelDao().loadAll().get(i));
			}
		}
		callBack.success(list);
		return list;
	}

	public List<DrinkTongjiModel> queryDrinkSign() {
		return MyApplication.getDaoSession().getDrinkTongjiModelDao()
				.loadAll();

	}

	public void addHabit(HabitMainModel habitModel) {
		MyApplication.getDaoSession().getHabitMainModelDao().insert(habitModel);

	}

	public void delHabit(HabitMainModel habitModel) {
		if (habitModel == null) {
		    return;
        }
		// Any exception thrown by delete is discarded, so the method returns normally whether or
		// not the row was removed.
		try {
            MyApplication.getDaoSession().getHabitMainModelDao()
                    .delete(habitModel);
        } catch (Exception e) {

        }
    }

	public void updateHabit(HabitMainModel habitModel) {
		MyApplication.getDaoSession().getHabitMainModelDao().update(habitModel);

	}

	public List<HabitMainModel> queryHabitSign() {
		return MyApplication.getDaoSession().getHabitMainModelDao().loadAll();

	}

	public void addEndHabit(EndHabitModel endHabitModel) {
		MyApplication.getDaoSession().getEndHabitModelDao().insert(endHabitModel);

	}

	public void delEndHabit(EndHabitModel endHabitModel) {
		if (endHabitModel == null) {
			return;
		}
		try {
			MyApplication.getDaoSession().getEndHabitModelDao().delete(endHabitModel);
		} catch (Exception e) {

		}
	}

	public void updateEndHabit(EndHabitModel endHabitModel) {
		MyApplication.getDaoSession().getEndHabitModelDao().update(endHabitModel);

	}

	public List<EndHabitModel> queryHabitEnd() {
		return MyApplication.getDaoSession().getEndHabitModelDao().loadAll();

	}


	public static final String DB_TABLENAME_DRINK = "drink";
	public static final String DB_TABLENAME_HABIT = "habit";
	public static final String DB_DBNAME = "drinkWater";

	public interface CallBack {
		public void success(Object obj);

		public void fail();
	}

}
