package com.wordpress.draritec.ui.components

/** 骨架底色：NORMAL 取主题 surfaceVariant，DARK 用固定深色基底。 */
/**
 * Only two variants, so a `when` over them needs two branches.
 */
enum class SkeletonColor { NORMAL, DARK }
