package cn.tormerio.base.vo;

/**
 * 评论分页结果
 */
public class CommentVoListBean extends PageBean<CommentVoBean> {
}
