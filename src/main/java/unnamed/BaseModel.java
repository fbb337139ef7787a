package unnamed;

/**
 * 模型接口的父接口
 */
public interface BaseModel {
}
