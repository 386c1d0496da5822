package cn.tormerio.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.tormerio.base.database.entity.CouponObject;
import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.database.entity.ProductGroupObject;
import cn.tormerio.base.database.entity.ProductShopObject;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库（收藏等），每张表一个实体类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "apps.db";
	private static final int DATABASE_VERSION = 1;

	/** 本地数据库的全部表，新表在这里加上实体类 */
	private static final Class<?>[] TABLES = {
			ProductShopObject.class,
			ProductGroupObject.class,
			CouponObject.class,
			InformationObject.class,
	};

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// 版本升级时补建新加的表，已有数据保留
		onCreate(db, connectionSource);
	}

	/** 收藏的商家 */
	public Dao<ProductShopObject, Integer> getProductShop() throws SQLException {
		return getDao(ProductShopObject.class);
	}

	/** 收藏的团购 */
	public Dao<ProductGroupObject, Integer> getProductGroup() throws SQLException {
		return getDao(ProductGroupObject.class);
	}

	/** 收藏的优惠券 */
	public Dao<CouponObject, Integer> getSimpleCoupon() throws SQLException {
		return getDao(CouponObject.class);
	}

	/** 收藏的文章 */
	public Dao<InformationObject, Integer> getInformation() throws SQLException {
		return getDao(InformationObject.class);
	}
}
