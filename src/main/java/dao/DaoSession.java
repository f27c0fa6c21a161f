/*
 * Built from the master's daoConfigMap. It clones the NotificationBeanDao config so this session
 * gets its own identity scope, then creates the DAO on that config. Registering the DAO lets the
 * base session's generic methods find it by entity class.
 */
package dao;

import com.galbelix.luya.generator.NotificationBean;
import com.galbelix.luya.greendaogen.NotificationBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the app's greenDAO database, in the form greenDAO's generator gives it: it hands
 * out the DAO of each entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig notificationBeanDaoConfig;

    private final NotificationBeanDao notificationBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone leaves the master's shared config untouched; without it, sessions would share
        // one identity cache.
        notificationBeanDaoConfig = daoConfigMap.get(NotificationBeanDao.class).clone();
        notificationBeanDaoConfig.initIdentityScope(type);

        notificationBeanDao = new NotificationBeanDao(notificationBeanDaoConfig, this);

        registerDao(NotificationBean.class, notificationBeanDao);
    }

    public NotificationBeanDao getNotificationBeanDao() {
        return notificationBeanDao;
    }
}
