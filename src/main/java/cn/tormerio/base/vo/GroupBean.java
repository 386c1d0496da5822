package cn.tormerio.base.vo;

/**
 * 商家分页结果
 */
public class GroupBean extends PageBean<GroupShopBean> {
}
