package cn.tormerio.base.vo;

/**
 * 团购分页结果
 */
public class GroupListBean extends PageBean<GroupShopListBean> {
}
