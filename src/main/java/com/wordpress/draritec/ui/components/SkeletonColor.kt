package com.wordpress.draritec.ui.components

/**
 * Only two variants, so a `when` over them needs two branches.
 */
enum class SkeletonColor { NORMAL, DARK }
