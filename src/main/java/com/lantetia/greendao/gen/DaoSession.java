/*
 * Builds one DAO per table over a shared database handle. Each DAO gets its own copy of the
 * master's config, with an identity scope of the requested type. Each DAO is also registered
 * against its entity class, so the session's generic entity calls reach the right table. All setup
 * happens in the constructor; the getters only hand back the finished DAOs.
 */
package com.lantetia.greendao.gen;

import com.lantetia.heshui.entity.DrinkTongjiModel;
import com.lantetia.heshui.entity.EndHabitModel;
import com.lantetia.heshui.entity.HabitMainModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session clones, and the DAOs below read their identity scope from them. So the
     * clone and initIdentityScope must both run before each DAO is constructed.
     */
    private final DaoConfig drinkTongjiModelDaoConfig;
    private final DaoConfig endHabitModelDaoConfig;
    private final DaoConfig habitMainModelDaoConfig;

    private final DrinkTongjiModelDao drinkTongjiModelDao;
    private final EndHabitModelDao endHabitModelDao;
    private final HabitMainModelDao habitMainModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The map must hold an entry for each of the three DAO classes; a missing one makes get
        // return null and the clone call throw NullPointerException.
        super(db);

        // Each session clones the master's configs, so its identity scope is its own.
        drinkTongjiModelDaoConfig = daoConfigMap.get(DrinkTongjiModelDao.class).clone();
        drinkTongjiModelDaoConfig.initIdentityScope(type);

        endHabitModelDaoConfig = daoConfigMap.get(EndHabitModelDao.class).clone();
        endHabitModelDaoConfig.initIdentityScope(type);

        habitMainModelDaoConfig = daoConfigMap.get(HabitMainModelDao.class).clone();
        habitMainModelDaoConfig.initIdentityScope(type);

        drinkTongjiModelDao = new DrinkTongjiModelDao(drinkTongjiModelDaoConfig, this);
        endHabitModelDao = new EndHabitModelDao(endHabitModelDaoConfig, this);
        habitMainModelDao = new HabitMainModelDao(habitMainModelDaoConfig, this);

        registerDao(DrinkTongjiModel.class, drinkTongjiModelDao);
        registerDao(EndHabitModel.class, endHabitModelDao);
        registerDao(HabitMainModel.class, habitMainModelDao);
    }

    public DrinkTongjiModelDao getDrinkTongjiModelDao() {
        return drinkTongjiModelDao;
    }

    public EndHabitModelDao getEndHabitModelDao() {
        return endHabitModelDao;
    }

    public HabitMainModelDao getHabitMainModelDao() {
        return habitMainModelDao;
    }

}
