/*
 * Abstract serializable base with no members; subclasses gain only the shared type and
 * Serializable.
 */
package cn.tormerio.base.vo;

import java.io.Serializable;

/**
 * 数据对象的公共父类
 */
public abstract class VO implements Serializable {
	private static final long serialVersionUID = 1L;
}
