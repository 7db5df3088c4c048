/*
 * Wraps an ORMLite Dao for DoctorBean rows keyed by String, taken from the shared DatabaseHelper
 * in the constructor. Each method forwards to that Dao and catches SQLException by printing the
 * stack trace, so callers never see a database failure: a failed write does nothing and a failed
 * query returns null.
 */
package com.bellalia.doctorhelper.ui.db;

import android.content.Context;

import com.bellalia.doctorhelper.model.DoctorBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class DoctorDao {

    private Context context;
    private DatabaseHelper helper;
    /**
     * Assigned only when DatabaseHelper.getInstance and getDao both succeed in the constructor;
     * every other method goes through it.
     */
    private Dao<DoctorBean,String> dao;

    public DoctorDao(Context context){
        this.context = context;
        try {
            helper = DatabaseHelper.getInstance(context);
            dao = helper.getDao(DoctorBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(DoctorBean bean){
        try {
            dao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insert(List<DoctorBean> beans){
        try {
            dao.create(beans);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(DoctorBean bean){
        try {
            dao.delete(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(DoctorBean bean){
        try {
            dao.update(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored row, or null when the query throws, so callers check for null as well
     * as for an empty list.
     */
    public List<DoctorBean> query(){
        List<DoctorBean> list = null;
        try {
            list = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Looks up by primary key and returns null both when no row matches and when the query throws.
     */
    public DoctorBean queryById(String id){
        DoctorBean bean = null;
        try {
            bean = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public void deleteById(String id){
        try {
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A DeleteBuilder with no where clause clears the whole table; AddressBookFragment calls this
     * just before inserting a fresh server list.
     */
    public void deleteAll(){
        try {
            DeleteBuilder<DoctorBean, String> db = dao.deleteBuilder();
            db.delete();// 不带条件删除全部数据
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
