/*
 * Empty abstract base for command bean classes, with no members.
 */
package com.galrotia.meihaoqs.bridge.command.base;

public abstract class CommandBase {
    //这里是每个Command的Bean文件
    //每个bean文件需要被继承
}
