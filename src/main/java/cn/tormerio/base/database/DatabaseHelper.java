/*
 * ORMLite helper for the local database of favourites and cart lines. Each entity class in TABLES
 * becomes one table. onCreate creates the tables, onUpgrade drops and recreates them, and the
 * getters return typed DAOs keyed by the integer generated id.
 */
package cn.tormerio.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.tormerio.base.database.entity.CouponObject;
import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.database.entity.ProductGroupObject;
import cn.tormerio.base.database.entity.ProductShopObject;
import cn.tormerio.base.database.entity.ShoppingCart;
import cn.tormerio.base.vo.ForumListDetail;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库（收藏等）
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "tormerio.db";
	/**
	 * Raising this number runs onUpgrade on existing installs, which empties every table.
	 */
	private static final int DATABASE_VERSION = 1;
	/** 数据库中的表 */
	private static final Class<?>[] TABLES = { CouponObject.class, ProductShopObject.class,
			ProductGroupObject.class, InformationObject.class, ForumListDetail.class,
			ShoppingCart.class };

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				// IfNotExists makes the call harmless for any table that already exists.
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// SQLException is checked and the overridden signature cannot throw it, so it is
			// wrapped.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// Passing true ignores errors such as a missing table; all saved favourites and
				// cart lines are dropped here.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Rebuilds the empty tables after the drops.
		onCreate(database, connectionSource);
	}

	/** 收藏的优惠券 */
	public Dao<CouponObject, Integer> getSimpleCoupon() throws SQLException {
		// getDao comes from OrmLiteSqliteOpenHelper; the Integer type matches the generated int id
		// of each entity.
		return getDao(CouponObject.class);
	}

	/** 收藏的店铺 */
	public Dao<ProductShopObject, Integer> getProductShop() throws SQLException {
		return getDao(ProductShopObject.class);
	}

	/** 收藏的团购 */
	public Dao<ProductGroupObject, Integer> getProductGroup() throws SQLException {
		return getDao(ProductGroupObject.class);
	}

	/** 收藏的文章 */
	public Dao<InformationObject, Integer> getInformation() throws SQLException {
		return getDao(InformationObject.class);
	}

	/** 收藏的论坛话题 */
	public Dao<ForumListDetail, Integer> getForumDetailCommentDao() throws SQLException {
		return getDao(ForumListDetail.class);
	}

	/** 微商城的收藏和购物车 */
	public Dao<ShoppingCart, Integer> getOrdersDao() throws SQLException {
		return getDao(ShoppingCart.class);
	}
}
