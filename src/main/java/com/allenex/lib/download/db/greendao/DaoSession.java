/*
 * Gives one unit of work its own set of DAOs over the shared database. The constructor copies each
 * DAO's config from the master's map, sets up that copy's identity cache with the chosen scope,
 * and builds the DAO over it. It also registers each DAO under its entity class. The getters then
 * return those same instances for the life of the session.
 */
package com.allenex.lib.download.db.greendao;

import com.allenex.lib.download.bean.Chapter;
import com.allenex.lib.download.bean.Course;
import com.allenex.lib.download.bean.Lecture;
import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.ItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session over the download database. Written in the form greenDAO's generator
 * gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig courseDaoConfig;
    private final DaoConfig chapterDaoConfig;
    private final DaoConfig lectureDaoConfig;
    private final DaoConfig bundleBeanDaoConfig;
    private final DaoConfig itemBeanDaoConfig;

    private final CourseDao courseDao;
    private final ChapterDao chapterDao;
    private final LectureDao lectureDao;
    private final BundleBeanDao bundleBeanDao;
    private final ItemBeanDao itemBeanDao;

    /**
     * The map must hold an entry for each of the five DAO classes, which DaoMaster's constructor
     * registers. A missing entry makes the clone call throw a NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The master's configs are shared by every session. Cloning before initIdentityScope gives
        // this session its own entity cache, which a later session can neither see nor be served
        // stale objects from.
        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        chapterDaoConfig = daoConfigMap.get(ChapterDao.class).clone();
        chapterDaoConfig.initIdentityScope(type);

        lectureDaoConfig = daoConfigMap.get(LectureDao.class).clone();
        lectureDaoConfig.initIdentityScope(type);

        bundleBeanDaoConfig = daoConfigMap.get(BundleBeanDao.class).clone();
        bundleBeanDaoConfig.initIdentityScope(type);

        itemBeanDaoConfig = daoConfigMap.get(ItemBeanDao.class).clone();
        itemBeanDaoConfig.initIdentityScope(type);

        // Passing this session lets DAOs such as LectureDao attach it to loaded entities, so their
        // relation getters can reach the other DAOs.
        courseDao = new CourseDao(courseDaoConfig, this);
        chapterDao = new ChapterDao(chapterDaoConfig, this);
        lectureDao = new LectureDao(lectureDaoConfig, this);
        bundleBeanDao = new BundleBeanDao(bundleBeanDaoConfig, this);
        itemBeanDao = new ItemBeanDao(itemBeanDaoConfig, this);

        // Registering by entity class lets the session's generic methods, given for example a
        // Lecture, find the DAO that stores it.
        registerDao(Course.class, courseDao);
        registerDao(Chapter.class, chapterDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(BundleBean.class, bundleBeanDao);
        registerDao(ItemBean.class, itemBeanDao);
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public ChapterDao getChapterDao() {
        return chapterDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public BundleBeanDao getBundleBeanDao() {
        return bundleBeanDao;
    }

    public ItemBeanDao getItemBeanDao() {
        return itemBeanDao;
    }
}
